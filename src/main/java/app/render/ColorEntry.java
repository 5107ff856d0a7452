package app.render;

/**
 * A stop of a gradient: its colour and the theme tint the colour follows, if any.
 */
class ColorEntry {
    Color color;
    Value tint;

    ColorEntry(Color color) {
        this.color = color;
    }

    Color getColor() {
        return this.color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    Value getTint() {
        return this.tint;
    }
}
