package app.render;

/**
 * A cell or area as a reference token gives it: the token code (with its class), the sheet index
 * of the 3-D forms, both corners and which of their parts are absolute. A single cell has the same
 * two corners. Read against a view, a 3-D reference also knows the sheets it names.
 */
class AreaRef {
    final byte code;
    private final int sheetIndex;
    private final int firstRow;
    private final int firstCol;
    private final int lastRow;
    private final int lastCol;
    private final boolean firstRowAbsolute;
    private final boolean firstColAbsolute;
    private final boolean lastRowAbsolute;
    private final boolean lastColAbsolute;
    ExternalSheetRef external;

    AreaRef(byte code, int sheetIndex, int firstRow, int firstCol, int lastRow, int lastCol,
            boolean firstRowAbsolute, boolean firstColAbsolute, boolean lastRowAbsolute, boolean lastColAbsolute) {
        this.code = code;
        this.sheetIndex = sheetIndex;
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
        this.firstRowAbsolute = firstRowAbsolute;
        this.firstColAbsolute = firstColAbsolute;
        this.lastRowAbsolute = lastRowAbsolute;
        this.lastColAbsolute = lastColAbsolute;
    }

    /**
     * The code without its class: 36 for 36, 68 and 100.
     */
    int baseCode() {
        return (this.code & 0x1F) | 0x20;
    }

    int firstRow() {
        return this.firstRow;
    }

    int firstCol() {
        return this.firstCol;
    }

    int lastRow() {
        return this.lastRow;
    }

    int lastCol() {
        return this.lastCol;
    }

    int sheetIndex() {
        return this.sheetIndex;
    }

    boolean isFirstRowAbsolute() {
        return this.firstRowAbsolute;
    }

    boolean isFirstColAbsolute() {
        return this.firstColAbsolute;
    }

    boolean isLastRowAbsolute() {
        return this.lastRowAbsolute;
    }

    boolean isLastColAbsolute() {
        return this.lastColAbsolute;
    }

    /**
     * The same reference moved to one cell.
     */
    AreaRef withCell(int row, int col) {
        return this.withArea(row, col, row, col);
    }

    AreaRef withArea(int firstRow, int firstCol, int lastRow, int lastCol) {
        AreaRef copy = new AreaRef(this.code, this.sheetIndex, firstRow, firstCol, lastRow, lastCol,
                this.firstRowAbsolute, this.firstColAbsolute, this.lastRowAbsolute, this.lastColAbsolute);
        copy.external = this.external;
        return copy;
    }

    CellArea toRange() {
        return new CellArea(this.firstRow, this.firstCol, this.lastRow, this.lastCol, this.external);
    }
}
