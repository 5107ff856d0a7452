/*
 * Holds the book's calculation settings, made once with the object and returned by its getter.
 */
package app.render;

class WorkbookSettings {
    CalculationSettings calculationSettings = new CalculationSettings();

    CalculationSettings getCalculationSettings() {
        return this.calculationSettings;
    }
}
