package app.render;

/**
 * Reads and writes cell addresses in A1 form: column letters, then the row counted from 1. Rows
 * and columns are counted from 0 on both sides.
 */
class RangeParser {

    /**
     * Puts the row in row[0] and the column in column[0]; '$' marks are skipped. Text that is not
     * an address leaves both untouched.
     */
    static void parse(String text, int[] row, int[] column) {
        int length = text.length();
        int i = 0;
        if (i < length && text.charAt(i) == '$') {
            i++;
        }
        int letters = i;
        int col = 0;
        while (i < length) {
            char c = Character.toUpperCase(text.charAt(i));
            if (c < 'A' || c > 'Z') {
                break;
            }
            col = col * 26 + (c - 'A' + 1);
            i++;
        }
        if (i == letters) {
            return;
        }
        if (i < length && text.charAt(i) == '$') {
            i++;
        }
        int digits = i;
        int r = 0;
        while (i < length && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            r = r * 10 + (text.charAt(i) - '0');
            i++;
        }
        if (i == digits || i != length || r == 0) {
            return;
        }
        row[0] = r - 1;
        column[0] = col - 1;
    }

    static String format(int row, int column) {
        StringBuilder b = new StringBuilder();
        appendColumn(b, column);
        b.append(row + 1);
        return b.toString();
    }

    /**
     * Appends the letters of a column: A for 0, Z for 25, AA for 26.
     */
    static void appendColumn(StringBuilder b, int column) {
        int start = b.length();
        int c = column + 1;
        while (c > 0) {
            c--;
            b.insert(start, (char) ('A' + c % 26));
            c /= 26;
        }
    }
}
