/*
 * Maps cursor column col to row slot col + offset, inside a window that clip bounds to the row and
 * re-clips when a tracked event shifts offset. Reads either build a fresh iterator over the window
 * or walk it through lastCol, which reset, advanceTo and nextCell move and which setCurrent, padTo
 * and fillRemaining write at. Stored cells go through the codec's intern, and the default is
 * pulled from the source on first need when none was given.
 */
package app.render;

/**
 * The row twin of GridCursor: a cursor over columns [startCol, endCol) of one row of a shared
 * grid, the window being count columns from offset clipped to the row. Writes go straight into
 * the row.
 */
class GridRowCursor implements WritableCursor {
    private Tile[] cells;
    private Iterator2 source;
    private Tile defaultCell;
    /**
     * True until a default cell is set; while it is true, nextCell stops on every column and
     * defaultCell is null.
     */
    private boolean usesDefault;
    private CellCodec cellCodec;
    private int offset;
    private int count;
    private int origin;
    private boolean reverse;
    private boolean track;
    private int startCol;
    private int endCol;
    private int lastCol;
    private Tile currentCell;

    // reverse is the orientation the read iterators get; track says whether the window follows
    // moves of the origin column.
    GridRowCursor(Tile[] row, Iterator2 inner, Tile dflt, int offset, int count, int origin,
            boolean reverse, boolean track, CellCodec codec) {
        this.usesDefault = true;
        this.cells = row;
        this.source = inner;
        this.cellCodec = codec;
        // A null default leaves usesDefault set, so the default is pulled from the source later.
        if (dflt != null) {
            this.setDefault(dflt);
        }
        this.offset = offset;
        this.count = count;
        this.origin = origin;
        this.reverse = reverse;
        this.track = track;
        this.clip();
    }

    /**
     * Example: offset -2 and count 5 on a row of 3 give the window [0, 3).
     */
    private void clip() {
        this.startCol = Math.max(0, this.offset);
        this.endCol = Math.min(this.cells.length, this.offset + this.count);
    }

    private void setDefault(Tile c) {
        this.usesDefault = false;
        this.defaultCell = this.cellCodec.internDefault(c);
    }

    @Override
    public Iterator2 createIterator(Event ev, int skip) {
        // An empty slot anywhere in the window means no iterator can be built, so null is
        // returned.
        for (int c = this.startCol; c < this.endCol; c++) {
            if (this.cells[c] == null) {
                return null;
            }
        }
        for (int c = this.startCol; c < this.endCol; c++) {
            if (this.cells[c] != this.defaultCell) {
                // Trailing defaults are trimmed so the iterator covers only the first to the last
                // non-default cell; offset 2 with non-defaults at slots 3 and 5 copies slots 3..5
                // and passes 2 - 3 = -1.
                int last = this.endCol - 1;
                while (last > c && this.cells[last] == this.defaultCell) {
                    last--;
                }
                if (last == c) {
                    return new SingleValueIterator(this.cells[c], this.defaultCell, skip, this.count, 1,
                            c - this.offset, 0, 0, this.origin, false, this.track);
                }
                Tile[] arr = new Tile[last - c + 1];
                System.arraycopy(this.cells, c, arr, 0, arr.length);
                return new RowCursor(arr, this.reverse, this.offset - c, this.count, skip, this.defaultCell,
                        this.origin, this.track);
            }
        }
        return new EmptyCursor(this.defaultCell, skip, this.count, 1);
    }

    @Override
    public WritableCursor withSource(Iterator2 src) {
        return new GridRowCursor(this.cells, src, this.defaultCell, this.offset, this.count, this.origin,
                this.reverse, this.track, this.cellCodec);
    }

    @Override
    public void reset() {
        this.lastCol = this.startCol - 1;
    }

    @Override
    public void setCell(int row, int col, Tile cell) {
        // The row argument is ignored because the cursor covers one row.
        this.cells[col + this.offset] = this.cellCodec.intern(cell);
    }

    @Override
    public void updateOffsets(Event ev) {
        // Example: origin 4, event column 6 and offset 1 give offset 3; origin itself is not
        // changed.
        if (this.track && ev.columnIndex != this.origin) {
            this.offset += ev.columnIndex - this.origin;
            this.clip();
        }
    }

    @Override
    public void setCurrent(Tile cell) {
        this.currentCell = this.cellCodec.intern(cell);
        // Writes at lastCol, so a step into the window must come first.
        this.cells[this.lastCol] = this.currentCell;
    }

    @Override
    public boolean advanceTo(int col) {
        // A target exactly at endCol falls through, and nextCell then returns false.
        if (col + this.offset > this.endCol) {
            this.lastCol = this.endCol;
            return false;
        }
        if (col + this.offset < this.startCol) {
            this.lastCol = this.startCol - 1;
        } else if (col + this.offset == this.lastCol) {
            return this.lastCol < this.endCol;
        } else {
            // Steps to just before the target so that nextCell lands on it, or on the next
            // non-default column past it.
            this.lastCol = col + this.offset - 1;
        }
        return this.nextCell();
    }

    @Override
    public boolean advanceBy(int row, int col) {
        return this.advanceTo(col);
    }

    @Override
    public WritableCursor subRange(int col) {
        // Outside the window the sub-range is a one-cell constant of the current default, which is
        // null if none is set yet.
        if (col + this.offset < this.startCol || col + this.offset >= this.endCol) {
            return new ConstantCursor(this.defaultCell, 1, 1);
        }
        return new GridRowCursor(this.cells, this.source, this.defaultCell, col + this.offset, 1, this.origin,
                this.reverse, this.track, this.cellCodec);
    }

    @Override
    public void skipTo(int row, int col) {
        this.padTo(col);
    }

    // Steps to the next column, over cells identical to the default once there is one.
    @Override
    public boolean nextCell() {
        while (++this.lastCol < this.endCol) {
            this.currentCell = this.cells[this.lastCol];
            if (this.usesDefault || this.currentCell != this.defaultCell) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int currentIndex() {
        // Converts the row slot back to a cursor column; right after reset with offset 0 and
        // startCol 0 this is -1.
        return this.lastCol - this.offset;
    }

    @Override
    public WritableCursor seekTo(int index) {
        return this;
    }

    @Override
    public Tile cellAt(int row, int col) {
        if (col + this.offset >= this.startCol && col + this.offset < this.endCol) {
            return this.cells[col + this.offset];
        }
        if (this.usesDefault) {
            this.setDefault(this.source.getDefaultCell());
        }
        return this.defaultCell;
    }

    @Override
    public int getIndent() {
        return 0;
    }

    // Fills the default from the current column up to col, excluding it; the current slot is
    // always written, later ones only if empty.
    @Override
    public void padTo(int col) {
        if (col + this.offset <= this.lastCol) {
            return;
        }
        this.fillTo(col + this.offset);
        // After fillTo, lastCol equals the target slot, and that slot's existing contents become
        // current.
        this.currentCell = this.cells[this.lastCol];
    }

    @Override
    public int position() {
        return this.lastCol - this.offset;
    }

    @Override
    public Tile getCurrentCell() {
        return this.currentCell;
    }

    @Override
    public void fillRemaining() {
        // Example: lastCol 3 and endCol 6 write slot 3, fill slots 4 and 5 if they are empty, and
        // leave lastCol at 6.
        if (this.lastCol < this.endCol) {
            this.fillTo(this.endCol);
        }
    }

    private void fillTo(int end) {
        // Fetches the default from the source on first use; the codec is told of each slot
        // written.
        if (this.usesDefault) {
            this.setDefault(this.source.getDefaultCell());
        }
        this.cells[this.lastCol] = this.defaultCell;
        this.cellCodec.noteDefaultFill();
        while (++this.lastCol < end) {
            if (this.cells[this.lastCol] == null) {
                this.cells[this.lastCol] = this.defaultCell;
                this.cellCodec.noteDefaultFill();
            }
        }
    }
}
