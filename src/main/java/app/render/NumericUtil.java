package app.render;

/**
 * Converts sizes given in units of which scale make an inch to and from the stored English
 * Metric Units (914400 to the inch).
 */
class NumericUtil {
    static int scaled(double value, int scale) {
        return (int) Math.round(value * 914400 / scale);
    }

    static double unscaled(int value, int scale) {
        return (double) value * scale / 914400;
    }

    /**
     * Throws when a relationship has no target.
     */
    static void ensureTarget(String target) {
        if (target == null || target.length() == 0) {
            throw new IllegalArgumentException("A relationship needs a target.");
        }
    }
}
