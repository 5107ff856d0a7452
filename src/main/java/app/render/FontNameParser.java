package app.render;

/**
 * Reads the style words that follow a font name in a header or footer code.
 */
class FontNameParser {
    /**
     * "Bold" sets bold and "Italic" italic; other words, such as "Regular", change nothing.
     */
    static void parse(ParentRecord font, String word) {
        if ("Bold".equals(word)) {
            font.setBold(true);
        } else if ("Italic".equals(word)) {
            font.setItalic(true);
        }
    }
}
