package app.render.common.util;

public class MathUtil {
    /**
     * value rounded to this many decimals, halves upward.
     */
    public static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }
}
