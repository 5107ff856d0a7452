package app.render;

import app.render.common.util.ByteConverter;

/**
 * The 14-byte form of token 24 (24, 25, then the sheet index, flags, the list index and the first
 * and last column): a reference to columns of a table.
 */
class ExtendedToken {
    private final byte[] data;
    private final int start;

    ExtendedToken(byte[] data, int start) {
        this.data = data;
        this.start = start;
    }

    /**
     * The cells of the table part whose id is the list index, on the sheet the sheet index picks
     * as 3-D references pick theirs: its columns first..last, counted from the table's first
     * column, over its data rows, with the header rows where the flags ask for all rows (0x04) or
     * the headers (0x08) and the totals rows where they ask for all rows or the totals (0x20).
     * #REF! where the sheet has no such table or the table no such column.
     */
    Tile resolve(ViewChange viewChange) {
        Worksheets book = viewChange.document.getSheets();
        int sheetIndex = ByteConverter.readUnsignedShort(this.data, this.start + 2);
        int flags = ByteConverter.readUnsignedShort(this.data, this.start + 4);
        int listIndex = ByteConverter.readInt(this.data, this.start + 6);
        int firstColumn = ByteConverter.readUnsignedShort(this.data, this.start + 10);
        int lastColumn = ByteConverter.readUnsignedShort(this.data, this.start + 12);
        if (sheetIndex < book.externalSheets.size()) {
            ExternalSheetRef ref = book.externalSheets.get(sheetIndex);
            Document2 sheet = ReferenceEvaluator.sheetOf(ref, viewChange);
            for (int i = 0; sheet != null && sheet.getElements() != null && i < sheet.getElements().getCount(); i++) {
                Element2 table = (Element2) sheet.getElements().get(i);
                if (table.id == listIndex && table.firstColumn + lastColumn <= table.lastColumn) {
                    int firstRow = (flags & 0x0C) != 0 ? table.firstRow : table.firstRow + table.headerRowCount;
                    int lastRow = (flags & 0x24) != 0 ? table.lastRow : table.lastRow - table.totalsRowCount;
                    return new RefTile(new CellArea(firstRow, table.firstColumn + firstColumn, lastRow,
                            table.firstColumn + lastColumn, ref), sheet);
                }
            }
        }
        return new ByteConstant((byte) 23);
    }
}
