/*
 * Reads and writes little-endian numbers, the byte at offset lowest and each following byte eight
 * bits higher. Each byte is masked with 0xff so a signed byte such as -1 adds 255, not -1; the
 * other names forward to readInt or readUnsignedShort.
 */
package app.render.common.util;

/**
 * Little-endian reads from and writes to byte arrays.
 */
public class ByteConverter {
    public static int readInt(byte[] data, int offset) {
        // Example: bytes 01 02 00 00 give 0x0201, which is 513; bytes FF FF FF FF give -1.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static int toInt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static int readValue(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8);
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        // Bytes FF FF read as short -1, and masking with 0xffff turns that into 65535.
        return readShort(data, offset) & 0xffff;
    }

    public static int readUShort(byte[] data, int offset) {
        return readUnsignedShort(data, offset);
    }

    public static int readWord(byte[] data, int offset) {
        return readUnsignedShort(data, offset);
    }

    public static long readLong(byte[] data, int offset) {
        // The low half is masked to 32 bits so its sign bit does not spread into the high half.
        return (readInt(data, offset) & 0xffffffffL) | (long) readInt(data, offset + 4) << 32;
    }

    public static double readDouble(byte[] data, int offset) {
        return Double.longBitsToDouble(readLong(data, offset));
    }

    public static byte[] toBytes(short value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    public static byte[] toShortBytes(int value) {
        // Only the low 16 bits survive: 70000 becomes 4464, written as bytes 70 11.
        return toBytes((short) value);
    }

    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] toBytes(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (bits >> (i * 8));
        }
        return result;
    }
}
