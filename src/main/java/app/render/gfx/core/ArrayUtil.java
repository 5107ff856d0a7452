package app.render.gfx.core;

public class ArrayUtil {
    public static int[] copy(int[] values) {
        return values.clone();
    }
}
