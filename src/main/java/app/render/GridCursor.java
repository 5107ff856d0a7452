/*
 * Walks and edits a single column of a shared two-dimensional Tile grid, over rows from a row
 * offset for a given row count, clamped to the grid's size. Positions given to callers are
 * relative to the row offset, while lastRow holds the absolute row. Cells are interned through the
 * codec so that identity comparison against the default cell works. The default is resolved lazily
 * from the source iterator the first time a gap must be filled or an out-of-range row is read.
 * Event offsets can shift the window, and createIterator reduces the column to the narrowest
 * iterator covering its non-default cells.
 */
package app.render;

class GridCursor implements WritableCursor {
    /**
     * Shared grid whose rows may stay null until first touched; several methods allocate a row of
     * columnCount cells on demand.
     */
    private Tile[][] cells;
    private int lastRow;
    private Tile currentCell;
    private int colIndex;
    private int startRow;
    private int endRow;
    private Iterator2 source;
    /**
     * True while no default cell has been resolved; setDefault clears it, and nextCell skips
     * default cells only once it is false.
     */
    private boolean usesDefault;
    private Tile defaultCell;
    private CellCodec cellCodec;
    private int rowOffset;
    private int colOffset;
    private int rowCount;
    private int columnCount;
    private int originRow;
    private int originCol;
    private boolean trackRow;
    private boolean trackCol;

    public GridCursor(Tile[][] grid, Iterator2 inner,
            Tile dflt, int rowOff, int colOff, int rows, int cols, int fixedRow, int fixedCol, boolean adjRow, boolean adjCol, CellCodec codec) {
        this.usesDefault = true;
        this.cells = grid;
        this.source = inner;
        // the codec must be set before the default cell is encoded
        cellCodec = codec;
        if (dflt != null) {
            setDefault(dflt);
        } else {
            this.usesDefault = true;
        }
        rowOffset = rowOff;
        colOffset = colOff;
        colIndex = colOff;
        rowCount = rows;
        columnCount = cols;
        originRow = fixedRow;
        originCol = fixedCol;
        trackRow = adjRow;
        trackCol = adjCol;
        // For rowOffset -3, rowCount 10 and a grid of 5 rows, the window is rows 0 to 5 exclusive.
        startRow = Math.max(0, rowOffset);
        endRow = Math.min(cells.length,
                rowOffset + rowCount);
        // A column outside the row width makes the window empty by collapsing endRow onto
        // startRow.
        if (colOffset < 0
                || colOffset >= columnCount) {
            endRow = startRow;
        }

    }

    private void setDefault(Tile c) {
        this.usesDefault = false;
        defaultCell = cellCodec.internDefault(c);
    }

    @Override
    public Iterator2 createIterator(Event ev, int skip) {
        // Compact codecs build their own iterator straight from the grid, bypassing the scanning
        // below.
        if (cellCodec.isCompact()) {
            return CompactIterators.create(skip, cells,
                    columnCount, defaultCell,
                    rowOffset, colOffset, rowCount,
                    1, originRow, originCol,
                    trackRow, trackCol);

        }

        // Any unallocated row or missing cell in the window makes the column unsummarizable, which
        // is signalled by returning null.
        for (int checkRow = startRow; checkRow < endRow; checkRow++) {
            if (cells[checkRow] == null
                    || cells[checkRow][colIndex] == null) {
                return null;
            }
        }

        if (startRow >= endRow) {

            return new EmptyCursor(defaultCell, skip,
                    rowCount, 1);
        }

        for (int checkRow = startRow; checkRow < endRow; checkRow++) {
            // Identity comparison relies on stored cells and the default both being interned by
            // the codec.
            if (cells[checkRow][colIndex] != defaultCell) {
                int last;
                if (checkRow == endRow - 1) {

                    return new SingleValueIterator(
                            cells[checkRow][colIndex],
                            defaultCell, skip,
                            rowCount, 1,
                            checkRow - rowOffset, 0,
                            originRow, originCol,
                            trackRow, trackCol);
                }

                // Scans backwards for the last non-default row. For a window of rows 2 to 8 with
                // non-default cells at 3 and 6, the array holds rows 3 to 6 and the cursor is
                // shifted by rowOffset - 3.
                for (last = endRow - 1; last > checkRow; last--) {
                    if (cells[last][colIndex] != defaultCell) {
                        Tile[] arr = new Tile[last - checkRow + 1];
                        arr[0] = cells[checkRow][colIndex];
                        arr[arr.length - 1] = cells[last][colIndex];
                        last--;
                        while (last > checkRow) {
                            arr[last - checkRow] = cells[last][colIndex];
                            last--;
                        }

                        return new RowCursor(
                                arr, true,
                                rowOffset - checkRow,
                                rowCount, skip,
                                defaultCell,
                                originRow,
                                trackRow);
                    }
                }

                // Only the first non-default row differs from the default, so a single-value
                // iterator positioned at it covers the column.
                return new SingleValueIterator(
                        cells[checkRow][colIndex],
                        defaultCell, skip,
                        rowCount, 1,
                        checkRow - rowOffset, 0,
                        originRow, originCol,
                        trackRow, trackCol);
            }
        }

        return new EmptyCursor(defaultCell, skip,
                rowCount, 1);
    }

    @Override
    public WritableCursor withSource(Iterator2 src) {
        // The copy shares the same grid array and codec, and carries the current offsets rather
        // than the ones first passed in.
        return new GridCursor(cells, src,
                defaultCell, rowOffset, colOffset,
                rowCount, columnCount, originRow,
                originCol, trackRow, trackCol,
                cellCodec);
    }

    @Override
    public void reset() {
        // Placing lastRow one before the window makes the next nextCell land on startRow.
        lastRow = startRow - 1;
    }

    @Override
    public void setCell(int row, int col, Tile cell) {
        // The row is relative, so it is shifted by rowOffset; the target row must already be
        // allocated.
        cells[row + rowOffset][this.colIndex] = cellCodec.intern(cell);
    }

    @Override
    public void updateOffsets(Event ev) {
        // The window shifts by the distance between the event row and the fixed origin row, and
        // the bounds are then recomputed from the new offset.
        if (trackRow && ev.rowIndex != originRow) {
            rowOffset += ev.rowIndex - originRow;
            startRow = Math.max(0, rowOffset);
            endRow = Math.min(cells.length,
                    rowOffset + rowCount);
        }

        if (trackCol && ev.columnIndex != originCol) {
            colOffset += ev.columnIndex - originCol;
            colIndex = colOffset;
            if (colOffset < 0
                    || colOffset >= columnCount) {
                endRow = startRow;
            }
        }

    }

    @Override
    public void setCurrent(Tile cell) {
        currentCell = cellCodec.intern(cell);
        // Writes at the cursor's current absolute row, so the cursor must already sit on an
        // allocated row.
        cells[lastRow][colIndex] = currentCell;
    }

    @Override
    public boolean advanceTo(int row) {
        // A target exactly at endRow falls through, and nextCell then reports false; targets
        // beyond it park lastRow at endRow.
        if (row + rowOffset > endRow) {
            lastRow = endRow;
            return false;
        }

        if (row + rowOffset < startRow) {
            lastRow = startRow - 1;
        } else if (row + rowOffset == lastRow) {
            return lastRow < endRow;
        } else {
            // Stepping to one before the target and calling nextCell lands on the target, or
            // further on when default cells are skipped.
            lastRow = row + rowOffset - 1;
        }

        return this.nextCell();
    }

    @Override
    public boolean advanceBy(int row, int col) {
        return this.advanceTo(row);
    }

    @Override
    public WritableCursor subRange(int row) {
        // Rows outside the window read as a one-cell constant holding the default cell.
        return row + rowOffset < startRow
                || row + rowOffset >= endRow
                        ? new ConstantCursor(defaultCell, 1, 1)
                        : new GridRowCursor(cells[row + rowOffset],
                                source, this.defaultCell,
                                colOffset, 1,
                                originCol, false,
                                trackCol, cellCodec);
    }

    @Override
    public void skipTo(int row, int col) {
        this.padTo(row);
    }

    @Override
    public boolean nextCell() {
        ++lastRow;
        if (lastRow >= endRow) {
            return false;
        }
        // An unallocated row is created and reported as present, with no current cell.
        if (cells[lastRow] == null) {
            cells[lastRow] = new Tile[columnCount];
            currentCell = null;
            return true;
        }
        currentCell = cells[lastRow][colIndex];
        // Once a default is known, cells equal to it are skipped. The loop repeats the allocation
        // and check for each following row and returns false if the window ends.
        if (!usesDefault && currentCell == defaultCell) {
            lastRow = lastRow + 1;
            while (lastRow < endRow) {
                if (cells[lastRow] == null) {
                    cells[lastRow] = new Tile[columnCount];
                    currentCell = null;
                    return true;
                }
                currentCell = cells[lastRow][colIndex];
                if (usesDefault || currentCell != defaultCell) {
                    return true;
                }
                ++lastRow;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int currentIndex() {
        return lastRow - rowOffset;
    }

    @Override
    public WritableCursor seekTo(int index) {
        return this;
    }

    @Override
    public Tile cellAt(int row, int col) {
        return lookupCell(row);
    }

    @Override
    public int getIndent() {
        return 0;
    }

    @Override
    public void padTo(int row) {
        // Nothing is padded when the target is at or behind the cursor.
        if (row + rowOffset <= lastRow) {
            return;
        }
        if (usesDefault) {
            setDefault(source.getDefaultCell());
        }
        // The cell at the cursor is overwritten with the default even if already set. Only empty
        // cells up to but not including the target are then filled, and each fill is reported to
        // the codec.
        cells[lastRow][colIndex] = defaultCell;
        cellCodec.noteDefaultFill();
        lastRow = lastRow + 1;

        while (lastRow < row + rowOffset) {
            if (cells[lastRow][colIndex] == null) {
                cells[lastRow][colIndex] = defaultCell;
                cellCodec.noteDefaultFill();
            }
            ++lastRow;
        }

        // The cursor ends on the target row, whose own cell is left unchanged and becomes
        // currentCell.
        currentCell = cells[lastRow][colIndex];
    }

    public Tile lookupCell(int row) {
        if (row + rowOffset >= startRow
                && row + rowOffset < endRow) {
            // Reading an unallocated in-range row allocates it and yields null rather than the
            // default.
            if (cells[row + rowOffset] == null) {
                cells[row + rowOffset] = new Tile[columnCount];
                return null;
            }
            return cells[row + rowOffset][colIndex];
        }
        if (usesDefault) {
            setDefault(source.getDefaultCell());
        }
        return defaultCell;
    }

    @Override
    public int position() {
        return lastRow - rowOffset;
    }

    @Override
    public Tile getCurrentCell() {
        return currentCell;
    }

    @Override
    public void fillRemaining() {
        // Fills in the same way as padTo, but runs to the end of the window.
        if (lastRow >= endRow) {
            return;
        }
        if (usesDefault) {
            setDefault(source.getDefaultCell());
        }
        cells[lastRow][colIndex] = defaultCell;
        cellCodec.noteDefaultFill();
        lastRow = lastRow + 1;
        if (lastRow >= endRow) {
            return;
        }
        while (lastRow < endRow) {
            if (cells[lastRow][colIndex] == null) {
                cells[lastRow][colIndex] = defaultCell;
                cellCodec.noteDefaultFill();
            }
            ++lastRow;
        }
    }
}
