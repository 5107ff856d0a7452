package app.render;

/**
 * The base of the cursors over a grid of tiles, in their own names (getTile(row, column),
 * rowCount, columnCount), which the Cursor members read through. It keeps the span code (size),
 * the empty tile, and the place (lastRow, lastCol) the anchor was last seen from, with whether
 * moves of that place along rows or columns shift the cursor.
 */
abstract class BoardCursor implements Cursor {
    int size;
    Tile emptyTile;
    int lastRow;
    int lastCol;
    boolean trackRows;
    boolean trackCols;

    BoardCursor(int size, Tile emptyTile, int lastRow, int lastCol, boolean trackRows, boolean trackCols) {
        this.size = size;
        this.emptyTile = emptyTile;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
        this.trackRows = trackRows;
        this.trackCols = trackCols;
    }

    // For a cursor that keeps these in its own fields and answers through the methods below.
    BoardCursor() {
    }

    abstract int lastIndex();

    abstract Tile getTile(int row, int col);

    abstract void update(ViewChange viewChange);

    // Without a view to sweep, the values' first row, first column, last row and last column.
    boolean getBounds(ViewChange viewChange, int[] out) {
        if (this.firstIndex() < 0) {
            return false;
        }
        out[0] = this.firstRow();
        out[1] = this.firstColumn();
        out[2] = this.lastRow();
        out[3] = this.lastColumn();
        return true;
    }

    boolean matches(Tile check) {
        return TileUtils.sameTile(check, this.singleTile());
    }

    abstract Cursor rowCursor(int row);

    public abstract Cursor copy(ViewChange viewChange);

    abstract boolean moveTo(int row, int col);

    boolean getLinearBounds(ViewChange viewChange, int[] out) {
        if (this.firstIndex() < 0) {
            return false;
        }
        out[0] = this.firstIndex();
        out[1] = this.lastIndex();
        return true;
    }

    abstract int columnCount();

    abstract Cursor columnCursor(int col);

    public abstract int size();

    abstract Tile currentTile();

    abstract boolean isResolved();

    abstract boolean isSingle();

    abstract int currentIndex();

    abstract int firstColumn();

    abstract int currentRow();

    abstract boolean isVertical();

    abstract boolean isHorizontal();

    abstract int lastRow();

    abstract int rowCount();

    abstract int lastColumn();

    abstract int firstIndex();

    abstract int currentColumn();

    abstract int firstRow();

    boolean tracksRows() {
        return this.trackRows;
    }

    boolean tracksColumns() {
        return this.trackCols;
    }

    // the tile every position without a value of its own reads as
    Tile singleTile() {
        return this.isSingle() ? this.currentTile() : this.emptyTile;
    }

    Tile uniformTile() {
        return this.singleTile();
    }

    @Override
    public Tile getDefaultCell() {
        return this.singleTile();
    }

    @Override
    public Tile getCell(int x, int y) {
        return this.getTile(y, x);
    }

    @Override
    public int getStride() {
        return this.rowCount();
    }

    @Override
    public int getCount() {
        return this.columnCount();
    }

    @Override
    public int count() {
        return this.size;
    }

    @Override
    public Cursor sliceRows(int x) {
        return this.columnCursor(x);
    }

    @Override
    public Cursor sliceCols(int y) {
        return this.rowCursor(y);
    }

    @Override
    public int getPosition() {
        return this.currentIndex();
    }

    @Override
    public Tile getCurrentKey() {
        return this.currentTile();
    }

    @Override
    public Cursor slice(ViewChange change) {
        return this.copy(change);
    }
}
