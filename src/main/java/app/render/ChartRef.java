package app.render;

/**
 * A value a chart record refers to; kind tells which.
 */
abstract class ChartRef {
    abstract int kind();
}
