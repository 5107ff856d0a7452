package app.render;

/**
 * How the book calculates; date1904 picks the date system that counts days from 1904.
 */
class CalculationSettings {
    boolean date1904;

    boolean isDate1904() {
        return this.date1904;
    }
}
