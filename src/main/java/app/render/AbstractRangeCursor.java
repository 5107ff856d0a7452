package app.render;

/**
 * The base of the cursors that show count positions of a source cursor, in their own names
 * (advance, getFirstIndex, getReverseStart, ...). index is the position the cursor stands on; the
 * mark is the source position of the next value the source holds (hasMark false once it has none
 * left).
 */
abstract class AbstractRangeCursor implements Cursor {
    Cursor source;
    int length;
    int count;
    int index;
    boolean hasMark;
    int markIndex;
    boolean reversed;

    AbstractRangeCursor(Cursor source, int length) {
        this.source = source;
        this.length = length;
        this.count = length;
        this.rewind();
    }

    abstract Tile getStartKey();

    @Override
    public abstract Tile getEndKey();

    abstract boolean advance();

    abstract boolean isValid();

    public abstract int getFirstIndex();

    abstract int getLastIndex();

    abstract int getReverseStart();

    abstract int getReverseEnd();

    abstract int getBase();

    public abstract int getOffset();

    // Stands before the first position, with the mark on the source's first value.
    @Override
    public void rewind() {
        this.index = -1;
        this.hasMark = this.source.seek(0);
        if (this.hasMark) {
            this.markIndex = this.source.getPosition();
        }
    }

    @Override
    public boolean next() {
        return this.advance();
    }

    @Override
    public int getPosition() {
        return this.index;
    }

    @Override
    public Tile getDefaultCell() {
        return this.getEndKey();
    }

    @Override
    public Tile getCell(int x, int y) {
        return this.source.getCell(x, y);
    }

    @Override
    public int getStride() {
        return this.source.getStride();
    }

    @Override
    public int getCount() {
        return this.source.getCount();
    }

    @Override
    public int count() {
        return this.source.count();
    }

    @Override
    public Cursor sliceRows(int x) {
        return this.source.sliceRows(x);
    }

    @Override
    public Cursor sliceCols(int y) {
        return this.source.sliceCols(y);
    }
}
