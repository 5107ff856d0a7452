package app.render;

/**
 * The calculation of a sheet's formulas.
 */
class Calculation {
    CalcEngine engine = new CalcEngine();

    CalcEngine getEngine() {
        return this.engine;
    }
}
