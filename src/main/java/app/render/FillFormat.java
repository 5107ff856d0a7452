package app.render;

/**
 * A fill: its colour (null until set, the empty colour for no fill), and the palette index and
 * effects a style's fill has.
 */
class FillFormat {
    Color color;
    int colorIndex;
    FillEffects effects = new FillEffects();

    boolean isUnset() {
        return this.color == null;
    }

    boolean isNone() {
        return this.color == null || this.color.isEmpty();
    }

    Color getColor() {
        return this.color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    int getColorIndex() {
        return this.colorIndex;
    }

    FillEffects getEffects() {
        return this.effects;
    }
}
