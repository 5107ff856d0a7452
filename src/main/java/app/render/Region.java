package app.render;

/**
 * The base of the iterators over a run of positions, in their own names (valueAt, getStepSize,
 * getLength, ...). It keeps the cell the run is read from (source) and the tile its empty
 * positions read as.
 */
abstract class Region implements Iterator2 {
    Event source;
    Tile emptyTile;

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

    abstract int getLastOffset();

    abstract Tile valueAt(int index, int value);

    abstract boolean seekTo(int offset);

    abstract Iterator2 sliceAt(int index);

    abstract Iterator2 copyFor(Event other);

    abstract boolean seekRange(int index, int index2);

    abstract int getStepSize();

    abstract Iterator2 restrict(int index);

    abstract boolean advance();

    abstract void rewind();

    abstract int getSpan();

    abstract Tile getCurrent();

    abstract boolean isResolved();

    abstract boolean isSingle();

    abstract int getLastValue();

    abstract int getFirstOffset();

    abstract int getCurrentOffset();

    abstract boolean isReversed();

    abstract boolean isForward();

    abstract int getEndOffset();

    abstract int getLength();

    abstract int getStartOffset();

    abstract int getMinOffset();

    abstract int getCrossOffset();

    abstract int getBeginOffset();
}
