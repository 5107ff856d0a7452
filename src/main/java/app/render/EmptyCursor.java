package app.render;

/**
 * A block of cols columns and rows rows where every position reads the same tile; it has no
 * values of its own to walk.
 */
class EmptyCursor implements Cursor {
    Tile value;
    int span;
    int cols;
    int rows;

    EmptyCursor(Tile value, int span, int cols, int rows) {
        this.value = value;
        this.span = span;
        this.cols = cols;
        this.rows = rows;
    }

    @Override
    public Tile getDefaultCell() {
        return this.value;
    }

    @Override
    public Tile getCell(int x, int y) {
        return this.value;
    }

    @Override
    public int getStride() {
        return this.rows;
    }

    @Override
    public int getCount() {
        return this.cols;
    }

    @Override
    public int count() {
        return this.span;
    }

    @Override
    public Cursor sliceRows(int x) {
        return new EmptyCursor(this.value, this.span, 1, this.rows);
    }

    @Override
    public Cursor sliceCols(int y) {
        return new EmptyCursor(this.value, this.span, this.cols, 1);
    }

    // There is no walk to go back on.
    @Override
    public void rewind() {
    }

    @Override
    public boolean seek(int position) {
        return false;
    }

    @Override
    public int getPosition() {
        return -1;
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public Tile getCurrentKey() {
        return this.value;
    }

    @Override
    public Cursor slice(ViewChange change) {
        return this;
    }
}
