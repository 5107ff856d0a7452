/*
 * Presents a cols-by-rows block in which one cell holds value and every other cell reads dflt, so
 * the whole block costs one tile and a few ints. Positions run column by column (col * rows +
 * row), and seek and next jump straight to the one stored cell. Slicing by a column, by a row or
 * by a view change gives either a smaller single-value block or an EmptyCursor of dflt when the
 * value falls outside the result.
 */
package app.render;

/**
 * A block of cols columns and rows rows that reads dflt everywhere but at (col, row), which holds
 * value. Seen from another place, a block that follows its anchor cell (fixedRow, fixedCol) along
 * rows or columns finds the value moved back by the anchor's move.
 */
class SingleValueIterator implements Cursor {
    private Tile value;
    private Tile dflt;
    private int span;
    private int cols;
    private int rows;
    private int col;
    private int row;
    private int fixedRow;
    private int fixedCol;
    private boolean trackRow;
    private boolean trackCol;
    private int index = -1;

    SingleValueIterator(Tile value, Tile dflt, int span, int cols, int rows, int col, int row,
            int fixedRow, int fixedCol, boolean trackRow, boolean trackCol) {
        this.value = value;
        this.dflt = dflt;
        this.span = span;
        this.cols = cols;
        this.rows = rows;
        this.col = col;
        this.row = row;
        this.fixedRow = fixedRow;
        this.fixedCol = fixedCol;
        this.trackRow = trackRow;
        this.trackCol = trackCol;
    }

    /**
     * Column-major position of the stored cell: with rows 4, col 1 and row 2 it is 6.
     */
    private int valuePosition() {
        return this.col * this.rows + this.row;
    }

    @Override
    public Tile getDefaultCell() {
        return this.dflt;
    }

    @Override
    public Tile getCell(int x, int y) {
        return x == this.col && y == this.row ? this.value : this.dflt;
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

    /**
     * A single column: if x is the value's column, the result keeps the value's row and places it
     * at column 0; any other column reads as defaults only.
     */
    @Override
    public Cursor sliceRows(int x) {
        if (x != this.col) {
            return new EmptyCursor(this.dflt, this.span, 1, this.rows);
        }
        return new SingleValueIterator(this.value, this.dflt, this.span, 1, this.rows, 0, this.row,
                this.fixedRow, this.fixedCol, this.trackRow, this.trackCol);
    }

    @Override
    public Cursor sliceCols(int y) {
        if (y != this.row) {
            return new EmptyCursor(this.dflt, this.span, this.cols, 1);
        }
        return new SingleValueIterator(this.value, this.dflt, this.span, this.cols, 1, this.col, 0,
                this.fixedRow, this.fixedCol, this.trackRow, this.trackCol);
    }

    @Override
    public void rewind() {
        this.index = -1;
    }

    /**
     * Any position at or before the stored cell jumps to it. A later position parks the index at
     * cols * rows, one past the last cell, and returns false. Starting from rewind (index -1),
     * next lands on the stored cell, and the following next call ends the walk.
     */
    @Override
    public boolean seek(int position) {
        if (position <= this.valuePosition()) {
            this.index = this.valuePosition();
            return true;
        }
        this.index = this.cols * this.rows;
        return false;
    }

    @Override
    public int getPosition() {
        return this.index;
    }

    @Override
    public boolean next() {
        return this.seek(this.index + 1);
    }

    @Override
    public Tile getCurrentKey() {
        return this.index == this.valuePosition() ? this.value : this.dflt;
    }

    /**
     * On a tracked axis the value moves back by the anchor's move: col 2, fixedCol 5 and
     * change.column 7 give x 0. The new block is anchored at the change's row and column, so a
     * later slice measures from there. A value pushed outside the block leaves only defaults.
     */
    @Override
    public Cursor slice(ViewChange change) {
        int x = this.trackCol ? this.col - (change.column - this.fixedCol) : this.col;
        int y = this.trackRow ? this.row - (change.row - this.fixedRow) : this.row;
        if (x < 0 || x >= this.cols || y < 0 || y >= this.rows) {
            return new EmptyCursor(this.dflt, this.span, this.cols, this.rows);
        }
        return new SingleValueIterator(this.value, this.dflt, this.span, this.cols, this.rows, x, y,
                change.row, change.column, this.trackRow, this.trackCol);
    }
}
