package app.render;

class GmtPattern {
    /**
     * True when the keyword "General", in any case, starts at chars[i].
     */
    static boolean matches(char[] chars, int i, int end) {
        return end - i >= 7 && new String(chars, i, 7).equalsIgnoreCase("General");
    }
}
