package app.render;

/**
 * A book's defaults: the colour used where a record's own is missing, and the font name.
 */
class Defaults {
    Value fallback = new Value(true);
    String defaultFont;

    String getDefaultFont() {
        return this.defaultFont;
    }
}
