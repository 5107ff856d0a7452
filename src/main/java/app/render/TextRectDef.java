package app.render;

/**
 * The box a shape's text goes in, by its edges in the geometry's space.
 */
class TextRectDef {
    int left;
    int top;
    int right;
    int bottom;

    TextRectDef(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
