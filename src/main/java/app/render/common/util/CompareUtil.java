package app.render.common.util;

public class CompareUtil {
    /**
     * True when both are null or they are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
