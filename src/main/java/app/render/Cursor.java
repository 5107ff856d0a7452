package app.render;

/**
 * A read cursor over a block of value tiles. A position is given column first (x), then row (y);
 * the block has getStride() rows and getCount() columns, and a flat position p stands for column
 * p / getStride(), row p % getStride(). The walk (next, seek) visits the positions that hold a
 * value of their own; every other position reads as getDefaultCell().
 */
interface Cursor extends Iterator2 {
    Tile getCell(int x, int y);

    int getStride();

    int getCount();

    // the span code the cursor was made with, handed on to the cursors cut from it
    int count();

    // the rows of column x
    Cursor sliceRows(int x);

    // the columns of row y
    Cursor sliceCols(int y);

    void rewind();

    // moves to the first position at or after the given one that holds a value
    boolean seek(int position);

    int getPosition();

    boolean next();

    Tile getCurrentKey();

    // the cursor as seen from another place
    Cursor slice(ViewChange change);

    default int kind() {
        return this.getCount();
    }

    default int length() {
        return this.getStride();
    }

    default Tile getEndKey() {
        return this.getDefaultCell();
    }

    // The cursors here hold nothing that has to be given back.
    default void release(boolean done) {
    }

    // Where the values start and end along a column (rows: getColumnStart, getColumnEnd) and
    // along a row (columns: getRowStart, getRowEnd), -1 for none. Each walks the cursor and leaves
    // it rewound.
    default int getColumnStart() {
        int[] bounds = this.valueBounds();
        return bounds == null ? -1 : bounds[1];
    }

    default int getColumnEnd() {
        int[] bounds = this.valueBounds();
        return bounds == null ? -1 : bounds[3];
    }

    default int getRowStart() {
        int[] bounds = this.valueBounds();
        return bounds == null ? -1 : bounds[0];
    }

    default int getRowEnd() {
        int[] bounds = this.valueBounds();
        return bounds == null ? -1 : bounds[2];
    }

    // first column, first row, last column, last row of the values; null when there are none
    private int[] valueBounds() {
        int[] bounds = null;
        this.rewind();
        while (this.next()) {
            int column = this.getPosition() / this.getStride();
            int row = this.getPosition() % this.getStride();
            if (bounds == null) {
                bounds = new int[] {column, row, column, row};
            }
            bounds[1] = Math.min(bounds[1], row);
            bounds[2] = column;
            bounds[3] = Math.max(bounds[3], row);
        }
        this.rewind();
        return bounds;
    }

    // Iterator2's members, read through the cursor's own.
    @Override
    default int size() {
        return this.getStride() * this.getCount();
    }

    @Override
    default int getDepth() {
        return this.getStride();
    }

    @Override
    default Tile getEntry(int column, int row) {
        return this.getCell(column, row);
    }

    @Override
    default boolean seekNext(int column, int row) {
        return this.seek(column * this.getStride() + row);
    }

    @Override
    default Tile current() {
        return this.getCurrentKey();
    }

    @Override
    default int currentPosition() {
        return this.getPosition() / this.getStride();
    }

    @Override
    default int getInset() {
        return this.getPosition() % this.getStride();
    }

    @Override
    default int getStartPos() {
        return this.getRowStart();
    }

    @Override
    default int getEnd() {
        return this.getRowEnd();
    }

    @Override
    default int getOffset() {
        return this.getColumnEnd();
    }

    // A tile cursor reads the same from every cell.
    @Override
    default Iterator2 copyWith(Event event) {
        return this;
    }

    // The members above in the names of a row cursor (RowCursor's).
    default Tile cellAt(int col, int row) {
        return this.getCell(col, row);
    }

    default boolean seekAxis(int col, int row) {
        return this.seekNext(col, row);
    }

    default int reverseOffset() {
        return this.currentPosition();
    }

    default int currentOffset() {
        return this.getInset();
    }

    default int getSpan() {
        return this.count();
    }

    default Cursor copy(ViewChange change) {
        return this.slice(change);
    }

    default Tile resolveCurrent() {
        return this.getCurrentKey();
    }

    default int firstOffset() {
        return this.getColumnStart();
    }

    default int lastOffset() {
        return this.getColumnEnd();
    }

    // The members above in the names of a view that caches its tiles (CachedPaint's).
    default boolean isBlank() {
        return this.getRowStart() < 0 && TileUtils.isSame(this.getDefaultCell(), Tiles.EMPTY);
    }

    default boolean isCached(Tile tile) {
        return TileUtils.isSame(tile, this.getDefaultCell());
    }

    // whether the position holds a value of its own
    default boolean hasCell(int x, int y) {
        return !TileUtils.isSame(this.getCell(x, y), this.getDefaultCell());
    }

    default boolean ensureLoaded(int index) {
        return this.hasCell(index / this.getStride(), index % this.getStride());
    }

    default void setLocked(boolean locked) {
        this.release(locked);
    }

    // A row as the view has it is one column of the block (sliceRows cuts it), a column one row.
    default boolean isSingleRow() {
        return this.getCount() == 1;
    }

    default boolean isSingleColumn() {
        return this.getStride() == 1;
    }

    default Cursor withStyle(ViewChange change) {
        return this.slice(change);
    }

    default void flush() {
        this.rewind();
    }

    default Tile getHead() {
        return this.getDefaultCell();
    }

    default Tile getPrimary() {
        return this.getEndKey();
    }

    default Tile getTail() {
        return this.getCurrentKey();
    }
}
