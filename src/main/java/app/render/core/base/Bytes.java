/*
 * clone gives a new array of the same bytes, so changing one leaves the other.
 */
package app.render.core.base;

public class Bytes {
    public static byte[] copy(byte[] bytes) {
        return bytes.clone();
    }
}
