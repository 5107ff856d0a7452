package app.render;

/**
 * A line: its colour (the empty colour for no line) and width.
 */
class LineFormat {
    Color color = Color.getDefault();
    float width = 1.0F;

    Color getColor() {
        return this.color;
    }

    float getWidth() {
        return this.width;
    }

    boolean isNone() {
        return this.color == null || this.color.isEmpty();
    }
}
