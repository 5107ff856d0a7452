package app.render;

/**
 * Writes digits as the numerals of a numeral style: 1 plain CJK numerals, 2 financial numerals
 * (simplified or traditional Chinese, or Japanese, by locale id), 3 full-width digits; any other
 * style keeps the digits.
 */
class NumeralWriter {
    private final String numerals;

    NumeralWriter(FormatContext ctx, int style) {
        short id = ctx.getLocaleId();
        boolean japanese = (id == 17 || id == 18 || id == 1041 || id == 1042);
        if (style == 1) {
            this.numerals = (japanese ? "\u3007" : "\u96F6") + "\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D";
        } else if (style == 2 && japanese) {
            this.numerals = "\u3007\u58F1\u5F10\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D";
        } else if (style == 2 && (id == 4 || id == 2052)) {
            this.numerals = "\u96F6\u58F9\u8D30\u53C1\u8086\u4F0D\u9646\u67D2\u634C\u7396";
        } else if (style == 2) {
            this.numerals = "\u96F6\u58F9\u8CB3\u53C3\u8086\u4F0D\u9678\u67D2\u634C\u7396";
        } else if (style == 3) {
            this.numerals = "\uFF10\uFF11\uFF12\uFF13\uFF14\uFF15\uFF16\uFF17\uFF18\uFF19";
        } else {
            this.numerals = "0123456789";
        }
    }

    /**
     * The numeral of a digit; other characters are returned as they are.
     */
    char toNumeral(char digit) {
        if (digit < '0' || digit > '9') {
            return digit;
        }
        return this.numerals.charAt(digit - '0');
    }

    void appendDigits(char[] chars, int from, int to, StringBuilder out) {
        for (int i = from; i < to; i++) {
            out.append(toNumeral(chars[i]));
        }
    }
}
