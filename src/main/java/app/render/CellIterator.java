package app.render;

/**
 * The base of the iterators over the stored cells of one column, in their own names (cellAt,
 * moveNext, getFirstRow, ...): one column of getSize() rows, numbered from the first row of the
 * range. currentKey is the stored value the walk stands on, cell the tile built from it.
 */
abstract class CellIterator implements Iterator2 {
    Event event;
    Document2 document;
    int mode;
    CellValue currentKey;
    Tile cell;

    CellIterator(Event event, Document2 document) {
        this.event = event;
        this.document = document;
    }

    Tile currentCell() {
        return this.toCell(this.currentKey);
    }

    Tile toCell(CellValue key) {
        return tileOf(this.document, key);
    }

    void copyFrom(CellIterator other) {
        this.mode = other.mode;
        this.currentKey = other.currentKey;
        this.cell = other.cell;
    }

    /**
     * The tile of a stored cell by its type: 2 boolean, 3 error code, 4 text or shared string, any
     * other a number, as the sheet's cell factory keeps its value. No cell, or one of type 0, reads
     * empty.
     */
    static Tile tileOf(Document2 document, CellValue value) {
        if (value == null || value.type == 0) {
            return ElementType.EMPTY;
        }
        Object held = document.getLayout().getCellFactory().contents(value.value).value;
        switch (value.type) {
            case 2:
                return ((Boolean) held).booleanValue() ? BooleanConstant.TRUE : BooleanConstant.FALSE;
            case 3:
                return new ByteConstant(((Byte) held).byteValue());
            case 4:
                return new StringTile(held instanceof Annotation ? ((Annotation) held).text : (String) held);
            default:
                return new IntegerTile(((Number) held).doubleValue());
        }
    }

    abstract int getLastRow();

    abstract Tile cellAt(int row, int column);

    abstract Iterator2 sliceFrom(int row);

    abstract boolean skipTo(int row, int column);

    abstract int dimensions();

    abstract Iterator2 self(int row);

    abstract Iterator2 toArray(Event event);

    abstract void reset();

    abstract int getIndex();

    abstract boolean isSparse();

    abstract int getEndIndex();

    abstract boolean isDense();

    abstract boolean isEmpty();

    // the last row with a value; getFirstRow the first, getPendingIndex the current
    abstract int getFirst();

    abstract int getSize();

    // the column of the last value (0, or -1 for none); getFirstIndex the first
    abstract int getLeadingIndex();

    abstract int getBase();

    @Override
    public abstract boolean advanceTo(int row);

    @Override
    public abstract int getPendingIndex();

    @Override
    public abstract Iterator2 copy(Event event);

    @Override
    public abstract boolean moveNext();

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
        return ElementType.EMPTY;
    }

    @Override
    public void rewind() {
        this.reset();
    }

    @Override
    public boolean next() {
        return this.moveNext();
    }

    @Override
    public int size() {
        return this.getSize();
    }

    @Override
    public int getDepth() {
        return this.getSize();
    }

    @Override
    public Tile getEntry(int column, int row) {
        return this.cellAt(row, column);
    }

    @Override
    public boolean seekNext(int column, int row) {
        return this.skipTo(row, column);
    }

    @Override
    public Tile current() {
        if (this.cell == null) {
            this.cell = this.currentCell();
        }
        return this.cell;
    }

    // the one column
    @Override
    public int currentPosition() {
        return 0;
    }

    @Override
    public int getInset() {
        return this.getPendingIndex();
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
