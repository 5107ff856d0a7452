package app.render;

/**
 * The values of a block of count columns and stride rows lie in the columns firstColumn..lastColumn
 * and the rows firstRow..lastRow.
 */
class GridRules extends CellRules {
    private int firstColumn;
    private int firstRow;
    private int lastColumn;
    private int lastRow;
    private int count;
    private int stride;

    GridRules(Cursor owner, Tile cached, int firstColumn, int firstRow, int lastColumn, int lastRow, int count, int stride) {
        super(owner, cached);
        this.firstColumn = firstColumn;
        this.firstRow = firstRow;
        this.lastColumn = lastColumn;
        this.lastRow = lastRow;
        this.count = count;
        this.stride = stride;
    }

    @Override
    boolean covers(int x, int y) {
        return x >= this.firstColumn && x <= this.lastColumn && x < this.count
                && y >= this.firstRow && y <= this.lastRow && y < this.stride;
    }
}
