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

    abstract int lastIndex();

    abstract Tile getTile(int row, int col);

    abstract void update(ViewChange viewChange);

    abstract boolean getBounds(ViewChange viewChange, int[] out);

    abstract boolean matches(Tile check);

    abstract Cursor rowCursor(int row);

    abstract Cursor copy(ViewChange viewChange);

    abstract boolean moveTo(int row, int col);

    abstract boolean getLinearBounds(ViewChange viewChange, int[] out);

    abstract int columnCount();

    abstract Cursor columnCursor(int col);

    abstract int size();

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

    @Override
    public Tile getDefaultCell() {
        return this.isSingle() ? this.currentTile() : this.emptyTile;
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
