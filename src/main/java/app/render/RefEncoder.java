package app.render;

import app.render.common.util.ByteConverter;

/**
 * Writes the row and column of a cell reference in formula bytes. An absolute coordinate is
 * written as it is; a relative one as its distance from base, with its relative bit set in the
 * 2-byte column field (bit 14 for the column, bit 15 for the row).
 */
class RefEncoder {
    /**
     * Writes 4 bytes; the row's relative bit is carried by the column field.
     */
    static void putRow(byte[] data, int offset, int row, int base, boolean absolute, boolean relativeColumn) {
        System.arraycopy(ByteConverter.toBytes(absolute ? row : row - base), 0, data, offset, 4);
    }

    /**
     * Writes 2 bytes: 14 bits of column, then the column's and the row's relative bits.
     */
    static void putColumn(byte[] data, int offset, int column, int base, boolean absolute, boolean relativeRow) {
        int value = (absolute ? column : column - base) & 0x3fff;
        if (!absolute) {
            value |= 0x4000;
        }
        if (relativeRow) {
            value |= 0x8000;
        }
        System.arraycopy(ByteConverter.toBytes((short) value), 0, data, offset, 2);
    }
}
