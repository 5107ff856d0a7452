package app.render;

/**
 * Where an option object sits: the row and column layout of its sheet, and the object.
 */
class AxisBuilder {
    SheetContext context;
    ChartOptions options;

    AxisBuilder(SheetContext context, ChartOptions options) {
        this.context = context;
        this.options = options;
    }
}
