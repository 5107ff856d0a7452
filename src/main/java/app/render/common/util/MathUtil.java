package app.render.common.util;

public class MathUtil {
    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    /**
     * value rounded to this many decimals, halves upward.
     */
    public static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }
}
