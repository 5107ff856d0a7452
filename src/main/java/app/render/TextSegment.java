package app.render;

/**
 * A piece of text with the font and style indexes it is shown with.
 */
class TextSegment {
    String text;
    int fontIndex;
    int styleIndex;
}
