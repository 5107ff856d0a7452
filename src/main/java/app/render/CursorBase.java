package app.render;

/**
 * The base of the iterators over the entries of one row's cell table, in their own names
 * (findEntry, next, minIndex, ...): one column of length() positions, the keys from the start of
 * the range. current is the stored value the walk stands on, cachedCell the tile built from it.
 */
abstract class CursorBase implements Iterator2 {
    Event event;
    Document2 document;
    int mode;
    CellValue current;
    Tile cachedCell;

    CursorBase(Event event, Document2 document) {
        this.event = event;
        this.document = document;
    }

    Tile buildCell() {
        return this.cellFor(this.current);
    }

    Tile cellFor(CellValue value) {
        return CellIterator.tileOf(this.document, value);
    }

    void copyState(CursorBase other) {
        this.mode = other.mode;
        this.current = other.current;
        this.cachedCell = other.cachedCell;
    }

    // the position the walk stands on (firstOffset, lastOffset)
    abstract int firstOffset();

    abstract int lastOffset();

    abstract int span();

    // the column of the last and the first value: 0, or -1 for none
    abstract int endFlag();

    abstract int startFlag();

    abstract int kind();

    abstract int getLastIndex();

    // the last and the first position with a value
    abstract int maxIndex();

    abstract int minIndex();

    abstract int depth();

    abstract int length();

    abstract boolean isFixed();

    abstract boolean isVariable();

    abstract boolean isReverse();

    abstract boolean isForward();

    abstract Tile findEntry(int key, int place);

    abstract void reset();

    abstract boolean advance(int index);

    abstract boolean skipTo(int key, int index);

    abstract Iterator2 slice(int start);

    abstract Iterator2 seekTo(int location);

    abstract Iterator2 toRun(Event event);

    @Override
    public abstract int getFirstIndex();

    @Override
    public abstract Iterator2 copy(Event event);

    @Override
    public Tile getDefaultCell() {
        return ElementType.BLANK;
    }

    @Override
    public void rewind() {
        this.reset();
    }

    @Override
    public int size() {
        return this.length();
    }

    @Override
    public int getDepth() {
        return this.length();
    }

    @Override
    public Tile getEntry(int column, int row) {
        return this.findEntry(column, row);
    }

    @Override
    public boolean seekNext(int column, int row) {
        return this.skipTo(column, row);
    }

    @Override
    public Tile current() {
        if (this.cachedCell == null) {
            this.cachedCell = this.buildCell();
        }
        return this.cachedCell;
    }

    // the one column
    @Override
    public int currentPosition() {
        return 0;
    }

    @Override
    public int getInset() {
        return this.firstOffset();
    }

    @Override
    public int getStartPos() {
        return this.startFlag();
    }

    @Override
    public int getEnd() {
        return this.endFlag();
    }

    @Override
    public int getOffset() {
        return this.maxIndex();
    }

    @Override
    public Iterator2 copyWith(Event event) {
        return this.copy(event);
    }

    @Override
    public boolean advanceTo(int index) {
        return this.advance(index);
    }

    @Override
    public int getPendingIndex() {
        return this.firstOffset();
    }

    @Override
    public int getFirstRow() {
        return this.minIndex();
    }
}
