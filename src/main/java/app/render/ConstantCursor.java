/*
 * Presents one value over a rows-by-cols block as a writable cursor whose position is a row index
 * alone. Stepping moves that index, every read returns the single value, writes and offset updates
 * are dropped, and calls that would yield another cursor return this one.
 */
package app.render;

/**
 * A block of rows by cols cells that all hold one value, as a writable cursor: it walks its rows,
 * and has no cells to write into.
 */
class ConstantCursor implements WritableCursor {
    private Tile value;
    private int rows;
    private int cols;
    /**
     * -1 means before the first row; nextCell moves it to 0.
     */
    private int index = -1;

    ConstantCursor(Tile value, int rows, int cols) {
        this.value = value;
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public Iterator2 createIterator(Event ev, int skip) {
        return new EmptyCursor(this.value, skip, this.cols, this.rows);
    }

    @Override
    public WritableCursor withSource(Iterator2 src) {
        return this;
    }

    @Override
    public void reset() {
        this.index = -1;
    }

    @Override
    public void setCell(int row, int col, Tile cell) {
    }

    @Override
    public void updateOffsets(Event ev) {
    }

    @Override
    public void setCurrent(Tile cell) {
    }

    @Override
    public boolean advanceTo(int index) {
        this.index = index;
        // Only the row is kept, and the result tells whether it is inside the block: with rows 3,
        // advanceTo(2) gives true and advanceTo(3) false.
        return index < this.rows;
    }

    @Override
    public boolean advanceBy(int row, int col) {
        return this.advanceTo(row);
    }

    @Override
    public WritableCursor subRange(int index) {
        return this;
    }

    @Override
    public void skipTo(int row, int col) {
        this.padTo(row);
    }

    @Override
    public boolean nextCell() {
        return ++this.index < this.rows;
    }

    @Override
    public int currentIndex() {
        return this.index;
    }

    @Override
    public WritableCursor seekTo(int index) {
        return this;
    }

    @Override
    public Tile cellAt(int row, int col) {
        return this.value;
    }

    @Override
    public int getIndent() {
        return 0;
    }

    @Override
    public void padTo(int index) {
        // Never moves back: at 4, padTo(2) leaves 4.
        this.index = Math.max(this.index, index);
    }

    @Override
    public int position() {
        return this.index;
    }

    @Override
    public Tile getCurrentCell() {
        return this.value;
    }

    @Override
    public void fillRemaining() {
        // Past the last row, so nextCell then returns false.
        this.index = this.rows;
    }
}
