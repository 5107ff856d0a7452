package app.render;

import app.render.common.util.ByteConverter;

/**
 * Reads the fields of record bodies: counts, 16-byte values and strings (a 4-byte character count,
 * then UTF-16LE characters; the count -1 gives null).
 */
class ByteReader {
    static int readCount(byte[] data, int offset) {
        return ByteConverter.readInt(data, offset);
    }

    /**
     * A copy of the 16 bytes at offset.
     */
    static byte[] readValue(byte[] data, int offset) {
        byte[] value = new byte[16];
        System.arraycopy(data, offset, value, 0, 16);
        return value;
    }

    static byte[] readData(byte[] data, int offset) {
        return readValue(data, offset);
    }

    static String readString(byte[] data, int offset) {
        return BiffStrings.readUnicodeString(data, offset);
    }

    /**
     * Reads the string at cursor[0] and moves cursor[0] past it.
     */
    static String readPrefixedString(byte[] data, int[] cursor) {
        return BiffStrings.readString(data, cursor);
    }

    static String read(byte[] data, int[] cursor) {
        return BiffStrings.readString(data, cursor);
    }

    static String readStringAt(byte[] data, int[] cursor) {
        return BiffStrings.readString(data, cursor);
    }

    static Entry readRange(byte[] data, int offset) {
        return BiffStrings.readRange(data, offset);
    }
}
