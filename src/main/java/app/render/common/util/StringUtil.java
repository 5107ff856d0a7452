/*
 * Small text helpers. format turns a value into text, and toText and equals forward to format and
 * TextUtil.equal.
 */
package app.render.common.util;

public class StringUtil {
    public static String toText(StringBuilder sb) {
        return sb.toString();
    }

    public static String toText(Object value) {
        return format(value);
    }

    /**
     * Every occurrence of find replaced.
     */
    public static String replace(String text, String find, String replacement) {
        return text.replace(find, replacement);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A value as text: "" for null, a whole double without its ".0".
     */
    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            double number = ((Double) value).doubleValue();
            // Whole finite doubles print as a long: 3.0 gives "3", while 2.5 fails the rint test
            // and gives "2.5". NaN never equals itself, so it gives "NaN", and infinities give
            // "Infinity".
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return Long.toString((long) number);
            }
        }
        return String.valueOf(value);
    }

    public static boolean equals(String a, String b) {
        return TextUtil.equal(a, b);
    }
}
