package app.render;

/**
 * A reference to a style, with its cell format when it has one.
 */
class StyleRef {
    CellFormat format;

    boolean hasFormat() {
        return this.format != null;
    }

    CellFormat getFormat() {
        return this.format;
    }
}
