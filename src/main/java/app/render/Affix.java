package app.render;

/**
 * A format built from one section: its context and its processed pattern text.
 */
abstract class Affix extends Format {
    final FormatContext context;
    final String pattern;

    Affix(FormatContext context, String pattern) {
        this.context = context;
        this.pattern = pattern;
    }

    @Override
    Color getColor(double value) {
        return this.context.getColor();
    }

    /**
     * Replaces from with to in chars[start..end), leaving quoted and escaped characters alone;
     * true when any was replaced.
     */
    static boolean replace(char[] chars, int start, int end, char from, char to) {
        boolean replaced = false;
        for (int i = start; i < end; i++) {
            if (chars[i] == '"') {
                i++;
                while (i < end && chars[i] != '"') {
                    i++;
                }
            } else if (chars[i] == '\\') {
                i++;
            } else if (chars[i] == from) {
                chars[i] = to;
                replaced = true;
            }
        }
        return replaced;
    }

    /**
     * Copies one literal of pattern text as it is: a quoted run with its quotes, a backslash with
     * the character it escapes, or one character. Returns the next index.
     */
    static int appendLiteral(char[] chars, int pos, int end, StringBuilder sb) {
        int next = pos + 1;
        if (chars[pos] == '"') {
            while (next < end && chars[next] != '"') {
                next++;
            }
            if (next < end) {
                next++;
            }
        } else if (chars[pos] == '\\' && next < end) {
            next++;
        }
        sb.append(chars, pos, next - pos);
        return next;
    }

    /**
     * Writes one literal as it is shown: a quoted run without its quotes, the character after a
     * backslash, a space for '_' and the character whose width it skips, nothing for '*' and its
     * fill character, else the character itself. With out null it only skips. Returns the next
     * index.
     */
    static int writeLiteral(char[] chars, int pos, int end, StringBuilder out) {
        char c = chars[pos];
        if (c == '"') {
            int next = pos + 1;
            while (next < end && chars[next] != '"') {
                if (out != null) {
                    out.append(chars[next]);
                }
                next++;
            }
            return (next < end ? next + 1 : end);
        }
        if (c == '\\' || c == '_' || c == '*') {
            if (pos + 1 >= end) {
                return end;
            }
            if (out != null && c != '*') {
                out.append(c == '_' ? ' ' : chars[pos + 1]);
            }
            return pos + 2;
        }
        if (out != null) {
            out.append(c);
        }
        return pos + 1;
    }

    static boolean isLiteralStart(char c) {
        return c == '"' || c == '\\' || c == '_' || c == '*';
    }

    static boolean isPlaceholder(char c) {
        return c == '0' || c == '#' || c == '?';
    }

    /**
     * Writes the digit that placeholder k of count takes from digits, which fill the placeholders
     * from the right; the first placeholder also takes the digits that do not fit. A '0' shows a
     * zero where no digit is left, a '?' a space, a '#' nothing. group, when not 0, follows every
     * third digit counted from the right.
     */
    static void writeDigit(StringBuilder out, String digits, int count, int k, char placeholder, char group) {
        if (k == 0) {
            for (int x = 0; x < digits.length() - count; x++) {
                out.append(digits.charAt(x));
                writeGroup(out, digits.length() - 1 - x, group);
            }
        }
        int power = count - 1 - k;
        int index = digits.length() - 1 - power;
        if (index >= 0) {
            out.append(digits.charAt(index));
        } else if (placeholder == '0') {
            out.append('0');
        } else {
            if (placeholder == '?') {
                out.append(' ');
            }
            return;
        }
        writeGroup(out, power, group);
    }

    private static void writeGroup(StringBuilder out, int power, char group) {
        if (group != 0 && power > 0 && power % 3 == 0) {
            out.append(group);
        }
    }
}
