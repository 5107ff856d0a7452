package app.render;

/**
 * The base of the iterators that show count positions over an inner iterator, in their own names
 * (moveNext, peek, getFirst, ...). limit is the inner's extent: below it the walk follows the
 * inner's values, from it on it steps through every position. index is the position the walk
 * stands on, savedIndex the inner's; flagged while the walk follows the inner. reverse when the
 * positions run down a column, as the inner's do.
 */
abstract class BaseCursor implements Iterator2 {
    Iterator2 inner;
    int count;
    int limit;
    boolean flagged;
    int savedIndex;
    int index;
    boolean reverse;

    BaseCursor(Iterator2 inner, int count) {
        this.inner = inner;
        this.count = count;
        this.limit = inner.size();
        this.reverse = inner.getDepth() > 1;
        this.rewind();
    }

    abstract int getLastRow();

    // the last row and the last column (getFirstRow, getFirstIndex the first)
    abstract int getFirst();

    abstract int getLeadingIndex();

    @Override
    public abstract boolean advanceTo(int target);

    @Override
    public abstract Iterator2 copy(Event event);

    @Override
    public abstract boolean moveNext();

    @Override
    public abstract Tile peek();

    @Override
    public abstract Tile lastValue();

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract int getFirstIndex();

    @Override
    public abstract int getRangeStart();

    @Override
    public abstract int getFirstRow();

    @Override
    public Tile getDefaultCell() {
        return this.inner.getDefaultCell();
    }

    @Override
    public void rewind() {
        this.inner.rewind();
        this.index = -1;
        this.flagged = true;
    }

    @Override
    public boolean next() {
        return this.moveNext();
    }

    @Override
    public int getPendingIndex() {
        return this.index;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public int getDepth() {
        return this.reverse ? this.count : 1;
    }

    @Override
    public Tile getEntry(int column, int row) {
        return (this.reverse ? row : column) < this.limit ? this.inner.getEntry(column, row) : ByteConstant.BLANK;
    }

    @Override
    public boolean seekNext(int column, int row) {
        return this.advanceTo(this.reverse ? row : column);
    }

    @Override
    public int currentPosition() {
        return this.reverse ? 0 : this.index;
    }

    @Override
    public int getInset() {
        return this.reverse ? this.index : 0;
    }

    @Override
    public int getStartPos() {
        return this.getFirstIndex();
    }

    @Override
    public int getEnd() {
        return this.getLeadingIndex();
    }

    @Override
    public int getOffset() {
        return this.getFirst();
    }

    @Override
    public Iterator2 copyWith(Event event) {
        return this.copy(event);
    }
}
