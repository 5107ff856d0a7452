package app.render;

import app.render.common.util.ByteConverter;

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
     * Writes a cell range as four 4-byte values: first row, last row, first column, last column.
     */
    static void writeId(Entry range, byte[] data, int offset) {
        System.arraycopy(ByteConverter.toBytes(range.firstRow), 0, data, offset, 4);
        System.arraycopy(ByteConverter.toBytes(range.lastRow), 0, data, offset + 4, 4);
        System.arraycopy(ByteConverter.toBytes(range.firstColumn), 0, data, offset + 8, 4);
        System.arraycopy(ByteConverter.toBytes(range.lastColumn), 0, data, offset + 12, 4);
    }
}
