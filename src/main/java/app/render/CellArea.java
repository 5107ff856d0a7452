/*
 * Describes a rectangle of cells by its inclusive first and last row and column, plus an optional
 * external sheet reference, all fixed at construction. The single-row, single-column and contains
 * checks compare against these bounds. appendTo writes the area through RangeParser.format, one
 * corner for a single cell and both corners joined by a colon otherwise. Equality takes all four
 * bounds and the reference into account.
 */
package app.render;

/**
 * The cells a reference points at: rows and columns from the first to the last, on the formula's
 * own sheet or, with an external reference, on the sheets that names.
 */
class CellArea {
    private final int firstRow;
    private final int firstColumn;
    private final int lastRow;
    private final int lastColumn;
    private final ExternalSheetRef externalRef;

    CellArea(int firstRow, int firstColumn, int lastRow, int lastColumn, ExternalSheetRef externalRef) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
        this.externalRef = externalRef;
    }

    boolean isSingleCell() {
        return this.isSingleRow() && this.isSingleColumn();
    }

    boolean isSingleColumn() {
        return this.firstColumn == this.lastColumn;
    }

    boolean isSingleRow() {
        return this.firstRow == this.lastRow;
    }

    /**
     * Both ends are inclusive: an area of rows 2 to 4 contains 2, 3 and 4.
     */
    boolean containsRow(int row) {
        return row >= this.firstRow && row <= this.lastRow;
    }

    boolean containsColumn(int column) {
        return column >= this.firstColumn && column <= this.lastColumn;
    }

    int getRow() {
        return this.firstRow;
    }

    int getColumn() {
        return this.firstColumn;
    }

    int getLastRow() {
        return this.lastRow;
    }

    int getLastColumn() {
        return this.lastColumn;
    }

    ExternalSheetRef getExternalRef() {
        return this.externalRef;
    }

    /**
     * A1 for one cell, A1:B2 for more.
     */
    void appendTo(StringBuilder b) {
        b.append(RangeParser.format(this.firstRow, this.firstColumn));
        if (!this.isSingleCell()) {
            b.append(':').append(RangeParser.format(this.lastRow, this.lastColumn));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CellArea)) {
            return false;
        }
        CellArea area = (CellArea) other;
        // Two null references match; otherwise the reference's own equals decides.
        return this.firstRow == area.firstRow && this.firstColumn == area.firstColumn
                && this.lastRow == area.lastRow && this.lastColumn == area.lastColumn
                && (this.externalRef == null ? area.externalRef == null : this.externalRef.equals(area.externalRef));
    }

    @Override
    public int hashCode() {
        // The external reference is left out, so areas that differ only there share a hash, which
        // still agrees with equals.
        return ((this.firstRow * 31 + this.firstColumn) * 31 + this.lastRow) * 31 + this.lastColumn;
    }
}
