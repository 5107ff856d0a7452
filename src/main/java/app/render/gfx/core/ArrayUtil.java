/*
 * Thin wrappers over array clone and Arrays.fill, which fills indices from up to to minus one.
 */
package app.render.gfx.core;

public class ArrayUtil {
    public static int[] copy(int[] values) {
        return values.clone();
    }

    public static void fill(Object[] values, int from, int to, Object value) {
        java.util.Arrays.fill(values, from, to, value);
    }
}
