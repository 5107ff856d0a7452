package app.render.stream.codec;

public class NumberEncoder {
    /**
     * Writes value at offset as 4 bytes, low byte first.
     */
    public static void writeInt(byte[] data, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
