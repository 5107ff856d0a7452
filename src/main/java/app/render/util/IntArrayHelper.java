package app.render.util;

/**
 * Fills int arrays.
 */
public class IntArrayHelper {
    public static final IntArrayHelper filler = new IntArrayHelper();

    /**
     * Sets the slots from..to-1 to value.
     */
    public void fill(int[] array, int from, int to, int value) {
        for (int i = from; i < to; i++) {
            array[i] = value;
        }
    }
}
