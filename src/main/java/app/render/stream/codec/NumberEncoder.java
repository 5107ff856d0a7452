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

    /**
     * Writes value at offset, low byte first, and returns the number of bytes written.
     */
    public static int write(byte[] data, int offset, int value) {
        writeInt(data, offset, value);
        return 4;
    }

    public static int write(byte[] data, int offset, short value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        return 2;
    }

    public static int write(byte[] data, int offset, double value) {
        long bits = Double.doubleToLongBits(value);
        writeInt(data, offset, (int) bits);
        writeInt(data, offset + 4, (int) (bits >> 32));
        return 8;
    }
}
