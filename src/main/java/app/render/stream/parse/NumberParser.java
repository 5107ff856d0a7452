package app.render.stream.parse;

public class NumberParser {
    /**
     * Throws NumberFormatException when text is not a number.
     */
    public static double parse(String text) {
        return Double.parseDouble(text);
    }
}
