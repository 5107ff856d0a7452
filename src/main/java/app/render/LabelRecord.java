/*
 * Builds record type 19 bodies. writeText stores a string after a leading byte. writeCells stores
 * a formula's name and then its 4-byte token pairs, with each column number replaced by that
 * column's position in the document's column table.
 */
package app.render;

import app.render.common.util.ByteConverter;

class LabelRecord extends BaseRecord {

    LabelRecord() {
        recordType = 19;
    }

    /**
     * Linear scan; returns -1 when no column has that index, and writeCells then writes that -1 as
     * the column.
     */
    private int findColumnIndex(int columnIndex, ColumnTable table) {
        for (int i = 0; i < table.columns().getCount(); i++) {
            if (columnIndex == table.columns().getColumn(i).getColumnIndex())
                return i;
        }
        return -1;
    }


    void writeCells(Formula formula, DocumentHandle cursor) {
        byte[] tokens = formula.getData();
        int length = tokens.length;
        // Sized as 1 + 4 + two bytes per name character + 4 + the token bytes. writeString returns
        // the offset at which the pair count goes.
        data = new byte[1 + 4 + formula.name.length() * 2 + 4 + length];
        data[0] = 0x1;
        int offset = BiffStrings.writeString(data, 1, formula.name);
        // Count of 4-byte token pairs: 12 token bytes give 3.
        System.arraycopy(ByteConverter.toBytes(tokens.length / 4), 0, data, offset, 4);
        offset += 4;
        int i = 0;
        while (i < length) {
            int first = ByteConverter.readShort(tokens, i);
            int column = ByteConverter.readShort(tokens, i + 2);
            int columnIndex = findColumnIndex(column, cursor.getColumnTable());
            System.arraycopy(ByteConverter.toBytes(first), 0, data, offset, 2);
            offset += 2;
            System.arraycopy(ByteConverter.toBytes(columnIndex), 0, data, offset, 2);
            offset += 2;
            i += 4;
        }
    }

    void writeText(String text) {
        // Byte 0 stays zero here, while writeCells sets it to 1.
        data = new byte[1 + text.length() * 2 + 4];
        BiffStrings.writeString(data, 1, text);
    }

    /**
     * Holds the font's name, as writeText does.
     */
    void init(ParentRecord font) {
        writeText(font.name);
    }
}
