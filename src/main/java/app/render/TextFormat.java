/*
 * Writes a text value into the pattern, and turns a number into its General text before doing the
 * same.
 */
package app.render;

/**
 * A text section: literals, with '@' standing for the text value (for a number, its General
 * text).
 */
class TextFormat extends Affix {
    TextFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
    }

    @Override
    int getKind() {
        return 1;
    }

    /**
     * Steps over each literal with writeLiteral and no output, so quoted or escaped characters
     * count as literal and not as a placeholder; stops at the first '@'.
     */
    boolean hasPlaceholder() {
        char[] chars = this.pattern.toCharArray();
        int i = 0;
        while (i < chars.length) {
            if (chars[i] == '@') {
                return true;
            }
            i = writeLiteral(chars, i, chars.length, null);
        }
        return false;
    }

    @Override
    void format(double value, StringBuilder out) {
        formatText(GeneralFormat.toText(value), out);
    }

    /**
     * Each '@' takes the whole text, so "@@" with "ab" gives "abab".
     */
    @Override
    void formatText(String text, StringBuilder out) {
        char[] chars = this.pattern.toCharArray();
        int i = 0;
        while (i < chars.length) {
            if (chars[i] == '@') {
                out.append(text);
                i++;
            } else {
                i = writeLiteral(chars, i, chars.length, out);
            }
        }
    }
}
