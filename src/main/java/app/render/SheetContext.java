package app.render;

/**
 * The layout of a sheet: its rows and cells, columns, merged ranges, default row height and two
 * outline flags.
 */
class SheetContext {
    CellFactory cellFactory = new CellFactory();
    ColumnMap columns = new ColumnMap();
    RangeCollection ranges = new RangeCollection();
    int rowHeight;
    byte flagX;
    byte flagY;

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
}
