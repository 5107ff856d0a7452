package app.render;

/**
 * The style a shape takes its theme fill from.
 */
class ShapeStyle {
    FillFormat fill = new FillFormat();

    FillFormat getFill() {
        return this.fill;
    }
}
