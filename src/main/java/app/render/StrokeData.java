package app.render;

/**
 * A border stroke: its dash, width in points, cap and colour.
 */
class StrokeData {
    DashStyle dash;
    double width;
    String cap;
    boolean hasColor;
    Color color;

    Color getColor() {
        return this.color;
    }
}
