/*
 * Forms the shared base for the tile cursors. Each Cursor method here only forwards to an abstract
 * member a subclass fills in. The Cursor method names stay apart from the cursor's own geometry
 * and offset bookkeeping (start, end, forward and reverse bounds, offsets and slices). Callers
 * such as TileSearch move a cursor with next() and read its tile through getCurrentKey.
 */
package app.render;

/**
 * The base of the cursors over a row or column of tiles, in their own names (cellAt(column, row),
 * getStride the rows, getIncrement the columns, getStep the cells), which the Cursor members read
 * through.
 */
abstract class TileUtils implements Cursor {
    // Tiles of a block are shared instances, so the same value is the same tile.
    static boolean isSame(Tile a, Tile b) {
        return a == b;
    }

    /**
     * Tiles are compared by identity and not by value, so two equal numbers from different blocks
     * are not the same tile.
     */
    static boolean sameTile(Tile a, Tile b) {
        return isSame(a, b);
    }

    abstract int endIndex();

    abstract boolean hasReverseBound();

    public abstract Tile cellAt(int col, int row);

    abstract void syncOffset(ViewChange change);

    abstract boolean seekTo(int target);

    abstract boolean locateRange(ViewChange change, int[] arr);

    abstract boolean matches(Tile tile);

    public abstract int getSpan();

    abstract Cursor sliceFront(int index);

    public abstract Cursor copy(ViewChange change);

    public abstract boolean seekAxis(int col, int row);

    abstract boolean computeBounds(ViewChange change, int[] arr);

    abstract Cursor sliceBack(int index);

    abstract int getStep();

    public abstract Tile resolveCurrent();

    abstract boolean isPrepared();

    abstract boolean isSingle();

    abstract int relativeIndex();

    public abstract int firstOffset();

    public abstract int reverseOffset();

    abstract boolean isReverse();

    abstract boolean isForward();

    abstract int endOffset();

    abstract int getIncrement();

    public abstract int lastOffset();

    abstract boolean hasForwardBound();

    abstract int startIndex();

    public abstract int currentOffset();

    abstract int startOffset();

    abstract Tile getValue();

    @Override
    public Tile getDefaultCell() {
        return this.getValue();
    }

    @Override
    public Tile getCell(int x, int y) {
        // x goes in as the column and y as the row, in cellAt's order.
        return this.cellAt(x, y);
    }

    @Override
    public int getCount() {
        // The count Cursor reports is the column increment, not the number of cells, which getStep
        // gives.
        return this.getIncrement();
    }

    @Override
    public int count() {
        // The span, not a cell count.
        return this.getSpan();
    }

    @Override
    public Cursor sliceRows(int x) {
        // Row slices come from the front slice and column slices from the back slice.
        return this.sliceFront(x);
    }

    @Override
    public Cursor sliceCols(int y) {
        return this.sliceBack(y);
    }

    @Override
    public boolean seek(int position) {
        return this.seekTo(position);
    }

    @Override
    public int getPosition() {
        // The position is relative to the cursor's start, not an absolute offset.
        return this.relativeIndex();
    }

    @Override
    public Tile getCurrentKey() {
        // TileSearch reads each candidate through this after next(), so the tile is resolved at
        // the cursor's current place.
        return this.resolveCurrent();
    }

    @Override
    public Cursor slice(ViewChange change) {
        // Slicing by a view change yields a copy for that view, leaving this cursor where it
        // stands.
        return this.copy(change);
    }
}
