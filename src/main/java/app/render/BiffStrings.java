package app.render;

import app.render.common.util.ByteConverter;

import java.util.ArrayList;

/**
 * Strings as a 4-byte character count and UTF-16LE characters; null is the count -1 alone.
 */
class BiffStrings {
    /**
     * Returns the offset after the string.
     */
    static int writeString(byte[] data, int offset, String text) {
        if (text == null) {
            System.arraycopy(ByteConverter.toBytes(-1), 0, data, offset, 4);
            return offset + 4;
        }
        System.arraycopy(ByteConverter.toBytes(text.length()), 0, data, offset, 4);
        offset += 4;
        for (int i = 0; i < text.length(); i++) {
            System.arraycopy(ByteConverter.toBytes((short) text.charAt(i)), 0, data, offset, 2);
            offset += 2;
        }
        return offset;
    }

    /**
     * The bytes writeString takes for text.
     */
    static int length(String text) {
        return text == null ? 4 : 4 + 2 * text.length();
    }

    /**
     * Writes a cell range as four 4-byte values: first row, last row, first column, last column.
     */
    static void writeId(Entry range, byte[] data, int offset) {
        System.arraycopy(ByteConverter.toBytes(range.firstRow), 0, data, offset, 4);
        System.arraycopy(ByteConverter.toBytes(range.lastRow), 0, data, offset + 4, 4);
        System.arraycopy(ByteConverter.toBytes(range.firstColumn), 0, data, offset + 8, 4);
        System.arraycopy(ByteConverter.toBytes(range.lastColumn), 0, data, offset + 12, 4);
    }

    /**
     * Reads the string at offset; the count -1 gives null.
     */
    static String readUnicodeString(byte[] data, int offset) {
        int count = ByteConverter.readInt(data, offset);
        if (count == -1) {
            return null;
        }
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) ByteConverter.readShort(data, offset + 4 + 2 * i);
        }
        return new String(chars);
    }

    static String readString(byte[] data, int offset) {
        return readUnicodeString(data, offset);
    }

    /**
     * Reads the string at position[0] and moves position[0] past it.
     */
    static String readString(byte[] data, int[] position) {
        String text = readUnicodeString(data, position[0]);
        position[0] += 4 + (text == null ? 0 : text.length() * 2);
        return text;
    }

    static String readLengthString(byte[] data, int[] position) {
        return readString(data, position);
    }

    /**
     * Reads the string at offset; without nullable, null reads as "".
     */
    static String readBlob(byte[] data, int offset, boolean nullable) {
        String text = readUnicodeString(data, offset);
        return text == null && !nullable ? "" : text;
    }

    /**
     * Reads a cell range written by writeId.
     */
    static Entry readRange(byte[] data, int offset) {
        Entry range = new Entry();
        range.firstRow = ByteConverter.readInt(data, offset);
        range.lastRow = ByteConverter.readInt(data, offset + 4);
        range.firstColumn = ByteConverter.readInt(data, offset + 8);
        range.lastColumn = ByteConverter.readInt(data, offset + 12);
        return range;
    }

    /**
     * Reads a 4-byte count, then that many 16-byte ranges.
     */
    static ArrayList readValueList(byte[] data, int offset) {
        int count = ByteConverter.readInt(data, offset);
        ArrayList ranges = new ArrayList();
        for (int i = 0; i < count; i++) {
            ranges.add(readRange(data, offset + 4 + 16 * i));
        }
        return ranges;
    }
}
