package app.render;

/**
 * The base of the iterators over a run of positions, in their own names (valueAt, getStepSize,
 * getLength, ...). It keeps the cell the run is read from (source) and the tile its empty
 * positions read as. A cell group names the same members otherwise (getEntry, totalLength,
 * getDepth, ...); each name reads through its twin, so a subclass gives one of the two sets.
 */
abstract class Region implements Iterator2 {
    Event source;
    Tile emptyTile;

    Region() {
    }

    Region(Event source, Tile emptyTile) {
        this.source = source;
        this.emptyTile = emptyTile;
    }

    // The mode is the reader's; a table entry has one tile whatever the mode.
    Tile resolveTile(TableEntry entry, int mode) {
        return entry.value;
    }

    @Override
    public Tile getDefaultCell() {
        return this.emptyTile;
    }

    int getLastOffset() {
        return this.isReversed() ? this.getEndOffset() : this.getStartOffset();
    }

    Tile valueAt(int index, int value) {
        return this.getEntry(value, index);
    }

    abstract boolean seekTo(int offset);

    Iterator2 sliceAt(int index) {
        return this.getPart(index);
    }

    Iterator2 copyFor(Event other) {
        return this.copyWith(other);
    }

    boolean seekRange(int index, int index2) {
        return this.seekNext(index2, index);
    }

    int getStepSize() {
        return this.totalLength();
    }

    Iterator2 restrict(int index) {
        return this.getEntryAt(index);
    }

    abstract boolean advance();

    @Override
    public void rewind() {
        this.reset();
    }

    int getSpan() {
        return this.size();
    }

    Tile getCurrent() {
        return this.current();
    }

    boolean isResolved() {
        return this.hasPosition();
    }

    abstract boolean isSingle();

    int getLastValue() {
        return this.getIndex();
    }

    int getFirstOffset() {
        return this.getStartPos();
    }

    int getCurrentOffset() {
        return this.getInset();
    }

    boolean isReversed() {
        return !this.isForward();
    }

    boolean isForward() {
        return this.isValid();
    }

    int getEndOffset() {
        return this.getOffset();
    }

    int getLength() {
        return this.getDepth();
    }

    int getStartOffset() {
        return this.getEnd();
    }

    int getMinOffset() {
        return this.isReversed() ? this.getBeginOffset() : this.getFirstOffset();
    }

    int getCrossOffset() {
        return this.currentPosition();
    }

    int getBeginOffset() {
        return this.getStart();
    }

    // Whether moves of the cell the run is read from shift it, along rows (anchored) or columns.
    boolean isAnchored() {
        return false;
    }

    boolean isChunked() {
        return false;
    }

    void update(Event event) {
    }

    int getCount() {
        return this.getKind();
    }

    Tile getSingleValue() {
        return this.isSingle() ? this.getCurrent() : this.getDefaultCell();
    }

    Tile getPrimaryValue() {
        return this.getSingleValue();
    }

    // The cell group's names.
    @Override
    public int size() {
        return this.getSpan();
    }

    @Override
    public int getDepth() {
        return this.getLength();
    }

    @Override
    public Tile getEntry(int column, int row) {
        return this.valueAt(row, column);
    }

    @Override
    public boolean seekNext(int column, int row) {
        return this.seekRange(row, column);
    }

    @Override
    public Tile current() {
        return this.getCurrent();
    }

    @Override
    public int currentPosition() {
        return this.getCrossOffset();
    }

    @Override
    public int getInset() {
        return this.getCurrentOffset();
    }

    @Override
    public int getStartPos() {
        return this.getFirstOffset();
    }

    @Override
    public int getEnd() {
        return this.getStartOffset();
    }

    @Override
    public int getOffset() {
        return this.getEndOffset();
    }

    @Override
    public Iterator2 copyWith(Event event) {
        return this.copyFor(event);
    }

    @Override
    public boolean next() {
        return this.advance();
    }

    void reset() {
        this.rewind();
    }

    // the span code of the run; none of its own here
    int getKind() {
        return 0;
    }

    Iterator2 getEntryAt(int index) {
        return this.restrict(index);
    }

    Iterator2 getPart(int index) {
        return this.sliceAt(index);
    }

    boolean hasPosition() {
        return this.isResolved();
    }

    int getIndex() {
        return this.getLastValue();
    }

    int getStart() {
        return this.getBeginOffset();
    }

    boolean isValid() {
        return this.isForward();
    }

    boolean isShort() {
        return this.isSingle();
    }

    int totalLength() {
        return this.getStepSize();
    }
}
