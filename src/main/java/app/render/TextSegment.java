package app.render;

/**
 * A piece of text with the font and style indexes it is shown with; on a line, the font record it
 * is drawn with and its kind (16 ends the line).
 */
class TextSegment {
    String text;
    int fontIndex;
    int styleIndex;
    ParentRecord record;
    int kind;
}
