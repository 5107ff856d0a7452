/*
 * Builds a block from its corner rows and columns, then measures it or classifies another block
 * against it, using the bounds inherited from Entry.
 */
package app.render;

/**
 * A block of cells, rows firstRow..lastRow and columns firstColumn..lastColumn.
 */
class RangeKey extends Entry {
    static RangeKey of(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        RangeKey key = new RangeKey();
        key.firstRow = firstRow;
        key.firstColumn = firstColumn;
        key.lastRow = lastRow;
        key.lastColumn = lastColumn;
        return key;
    }

    /**
     * Bounds are inclusive, so rows 2 to 4 give 3.
     */
    int rowCount() {
        return this.lastRow - this.firstRow + 1;
    }

    int columnCount() {
        return this.lastColumn - this.firstColumn + 1;
    }

    /**
     * How other lies to this block: 0 apart, 1 overlapping, 2 inside it, 3 the same block.
     */
    int compare(RangeKey other) {
        // If any side of other lies wholly beyond this block, no cell is shared, so this test runs
        // first.
        if (other.firstRow > this.lastRow || other.lastRow < this.firstRow
            || other.firstColumn > this.lastColumn || other.lastColumn < this.firstColumn) {
            return 0;
        }
        // Checked before containment because an identical block also passes that test and would
        // give 2.
        if (other.firstRow == this.firstRow && other.lastRow == this.lastRow
            && other.firstColumn == this.firstColumn && other.lastColumn == this.lastColumn) {
            return 3;
        }
        if (other.firstRow >= this.firstRow && other.lastRow <= this.lastRow
            && other.firstColumn >= this.firstColumn && other.lastColumn <= this.lastColumn) {
            return 2;
        }
        return 1;
    }
}
