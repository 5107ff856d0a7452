package app.render;

/**
 * The line format of a box or a text frame.
 */
class LineStyle {
    boolean superscript;
    boolean subscript;

    boolean isSuperscript() {
        return this.superscript;
    }

    boolean isSubscript() {
        return this.subscript;
    }
}
