/*
 * toLong and valueOf cast to Number and throw ClassCastException for other types; they and toFloat
 * throw NullPointerException on null.
 */
package app.render.common.draw;

/**
 * Number conversions for property values.
 */
public class UnitConverter {
    public static int toInt(int value) {
        return value;
    }

    public static float toFloat(Integer value) {
        return value.floatValue();
    }

    public static long toLong(Object value) {
        return ((Number) value).longValue();
    }

    public static float valueOf(Object value) {
        return ((Number) value).floatValue();
    }
}
