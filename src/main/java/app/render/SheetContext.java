package app.render;

/**
 * The layout of a sheet: its rows and cells, columns, merged ranges, default row height and two
 * outline flags, with the row table, its slots, selection and calculation.
 */
class SheetContext extends CacheContext {
    CellFactory cellFactory = new CellFactory(this);
    ColumnMap columns = new ColumnMap();
    RangeCollection ranges = new RangeCollection();
    int rowHeight;
    byte flagX;
    byte flagY;
    RowSlots slots = new RowSlots();
    Calculation calc = new Calculation();
    SheetWindow view = new SheetWindow();
    boolean lazy;
    boolean dirty;
    // The rows to lay out again, -1 while there are none.
    int invalidFirst = -1;
    int invalidLast = -1;
    RowTable table;

    CellFactory getCellFactory() {
        return this.cellFactory;
    }

    ColumnMap getColumns() {
        return this.columns;
    }

    RowList getRows() {
        return this.cellFactory.rows;
    }

    void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    void setFlagX(byte flagX) {
        this.flagX = flagX;
    }

    void setFlagY(byte flagY) {
        this.flagY = flagY;
    }

    void markDirty() {
        this.dirty = true;
    }

    Calculation getCalc() {
        return this.calc;
    }

    boolean isDefaultZero() {
        return this.rowHeight == 0;
    }

    /**
     * The default row height, in twips.
     */
    int defaultValue() {
        return this.rowHeight;
    }

    boolean isLazy() {
        return this.lazy;
    }

    void invalidateRange(int first, int last) {
        if (this.invalidFirst < 0 || first < this.invalidFirst) {
            this.invalidFirst = first;
        }
        if (last > this.invalidLast) {
            this.invalidLast = last;
        }
    }

    /**
     * Makes the cell at row and col hold its style itself (found or made in the row table).
     */
    void setCell(int row, int col, boolean track) {
        this.getTable().findCell(row, col, track, true, true);
    }

    SheetWindow getView() {
        return this.view;
    }

    /**
     * The sheet's row table, made on first use over a chunked store.
     */
    RowTable getTable() {
        if (this.table == null) {
            // row ids up to the last row; each row keeps spare room for a value up to 16383
            ChunkedIntList store = new ChunkedIntList(0, 0, 1048575, 16383, null, new ChunkFactory());
            this.table = new RowTable(this, store);
        }
        return this.table;
    }
}
