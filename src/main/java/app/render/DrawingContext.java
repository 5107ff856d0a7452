package app.render;

/**
 * What a fill is drawn for: the style index and theme its defaults come from, the renderer it
 * draws on, the base colour tints mix with, and the shape type.
 */
class DrawingContext {
    int styleIndex;
    Theme theme = new Theme();
    RenderContext renderer;
    Color baseColor = Color.defaultColor();
    int shapeType;
    boolean unfilled;

    int getStyleIndex() {
        return this.styleIndex;
    }

    Theme getTheme() {
        return this.theme;
    }

    RenderContext getRenderer() {
        return this.renderer;
    }

    Color getBaseColor() {
        return this.baseColor;
    }

    int getShapeType() {
        return this.shapeType;
    }

    boolean isUnfilled() {
        return this.unfilled;
    }
}
