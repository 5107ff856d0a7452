/*
 * Iterates one column, given by col, of a cell store between the absolute rows startRow and
 * endRow, reporting rows relative to startRow. Rows whose column entry is missing or zero are
 * skipped. loadRun runs lazily and fixes firstRow and lastRow from the first two qualifying rows.
 * When there is only one such row, it is served from currentKey without a cursor. moveNext,
 * advanceTo and reset share cursor and pendingIndex. toArray and copy place a cursor at
 * pendingIndex + 1, so iteration resumes where it stopped.
 */
package app.render;

import app.render.gfx.core.ArrayUtil;

class RowSpanIterator extends CellIterator {
    /**
     * The walk that moveNext reads; null when no span cursor is open, including in the single-cell
     * case after loadRun.
     */
    private RowWalk cursor;
    /**
     * Carries the column id as a short and serves as the key template for store and row lookups.
     */
    private CellValue columnKey = new CellValue();
    private boolean loaded = false;
    /**
     * Relative span bounds once loadRun finds a cell; both stay -1 when no qualifying cell exists.
     */
    private int firstRow = -1, lastRow = -1;
    /**
     * Relative row of the cell moveNext last stopped on, or -1 before the first.
     */
    private int pendingIndex = -1;
    private CellStore store;
    private int startRow, endRow;

    public RowSpanIterator(Event ctx, Document2 nav, int col, int startRow, int endRow) {
        super(ctx, nav);
        store = nav.getLayout().getTable().store;
        columnKey.id = (short)col;
        this.startRow = startRow;
        this.endRow = endRow;
    }

    /**
     * Sets loaded, then walks the range to the first row whose column entry is non-zero. A second
     * walk from the next row stops at the following qualifying row, which becomes lastRow.
     * Example: startRow 10 with qualifying rows 12 and 15 gives firstRow 2 and lastRow 5.
     */
    private void loadRun() {
        loaded = true;
        RowWalk rowCursor = store.rangeCursor(startRow, endRow, false);
        while (rowCursor != null && rowCursor.hasNext()) {
            ColumnData row = rowCursor.next();
            if (row.size() < 1)
                continue;
            int cellIndex = row.indexOf(columnKey.id);
            if (cellIndex < 0 || row.valueAt(cellIndex) == 0)
                continue;

            firstRow = row.rowIndex();
            if (rowCursor.hasNext()) {
                RowWalk nextCursor = store.rangeCursor(firstRow + 1, endRow, true);
                while (nextCursor.hasNext()) {
                    ColumnData nextRow = nextCursor.next();
                    if (nextRow.size() < 1)
                        continue;
                    int nextIndex = nextRow.indexOf(columnKey.id);
                    if (nextIndex < 0 || nextRow.valueAt(nextIndex) == 0)
                        continue;

                    lastRow = nextRow.rowIndex();
                    // When the span covers the whole range, the first walk is rewound and reused
                    // instead of opening a new one.
                    if (firstRow == startRow && lastRow == endRow) {
                        if (cursor == null) {
                            cursor = rowCursor;
                            rowCursor.rewind();
                        }
                    } else {
                        if (cursor == null) {
                            cursor = store.rangeCursor(firstRow, lastRow, false);
                            // If iteration had already started, the new cursor is placed just
                            // after the last reported row.
                            if (pendingIndex > -1) {
                                cursor.seekTo(startRow + pendingIndex + 1);
                            }
                        }
                    }
                    // The conversion to relative rows comes last because the absolute values were
                    // needed to open the cursor.
                    firstRow -= startRow;
                    lastRow -= startRow;
                    return;
                }
            }

            // Reached when no later qualifying row exists. The span is one cell, its key is kept
            // in currentKey, and cursor is left null so moveNext takes its cursor-less branch.
            firstRow -= startRow;
            lastRow = firstRow;
            if (currentKey == null)
                currentKey = row.cellAt(cellIndex, columnKey, 7);
            cursor = null;
            break;// do not check more cursors since we haven't found second cell
        }
    }

    @Override
    public int getLastRow() {
        if (!loaded)
            loadRun();
        return lastRow;
    }

    /**
     * Rows outside the loaded span return EMPTY without touching the store. A single-cell span
     * builds its tile once and caches it in cell. Every other case reads the store at the absolute
     * row with mode 4.
     */
    @Override
    public Tile cellAt(int row, int column) {
        if (loaded) {
            if (row < firstRow)
                return ElementType.EMPTY;
            if (row > lastRow)
                return ElementType.EMPTY;
            if (firstRow == lastRow) {
                if (cell != null)
                    return cell;
                cell = currentCell();
                return cell;
            }
        }

        CellValue key = store.valueAt(startRow + row, columnKey, 4);
        if (key == null)
            return ElementType.EMPTY;
        return toCell(key);
    }

    @Override
    public boolean advanceTo(int row) {
        if (loaded) {
            if (row > lastRow)
                return false;
            // Clearing pendingIndex makes the next moveNext report firstRow exactly once.
            if (firstRow == lastRow) {
                pendingIndex = -1;
                return true;
            }
            if (row < firstRow)
                row = firstRow;
            if (cursor == null)
                cursor = store.rangeCursor(firstRow + startRow, lastRow + startRow, false);
        } else {
            // Before loading, the walk covers the whole range. A null cursor means the store has
            // no rows there, so the iterator is marked loaded with nothing found.
            if (cursor == null) {
                cursor = store.rangeCursor(startRow, endRow, false);
                if (cursor == null) {
                    loaded = true;
                    return false;
                }
            }
        }

        // Seeks by absolute row, then lets moveNext scan forward for a qualifying row.
        cursor.seekTo(row + startRow);
        return moveNext();
    }

    @Override
    public Iterator2 sliceFrom(int row) {
        return new ValueCursor(event, document, keyAt(row, 0));
    }

    /**
     * Builds a fresh iterator over the same column and range, then carries over pendingIndex and
     * any loaded span. It opens its own cursor at pendingIndex + 1, so the copy does not share a
     * walk with this one.
     */
    @Override
    public Iterator2 copy(Event ctx) {
        RowSpanIterator result = new RowSpanIterator(event, document, columnKey.id, startRow, endRow);
        result.copyFrom(this);
        result.pendingIndex = pendingIndex;
        if (loaded) {
            result.firstRow = firstRow;
            result.lastRow = lastRow;
            if (lastRow > -1) {
                result.cursor = store.rangeCursor(firstRow + startRow, lastRow + startRow, false);
                if (pendingIndex > -1)
                    result.cursor.seekTo(startRow + pendingIndex + 1);
            }
        }
        return result;
    }

    @Override
    public boolean skipTo(int row, int column) {
        return advanceTo(row);
    }

    @Override
    public int dimensions() {
        return 1;
    }

    /**
     * Same bounds as cellAt, but returns null outside the span and the cached currentKey for a
     * single cell. Other rows are read with the inherited mode.
     */
    public CellValue keyAt(int row, int column) {
        if (loaded) {
            if (row < firstRow)
                return null;
            if (row > lastRow)
                return null;
            if (firstRow == lastRow)
                return currentKey;
        }
        return store.valueAt(startRow + row, columnKey, mode);
    }

    @Override
    public Iterator2 self(int row) {
        return this;
    }

    @Override
    public Iterator2 toArray(Event ctx) {
        if (!loaded)
            loadRun();

        // No qualifying cell: returns an EmptyCursor of getSize() rows.
        if (lastRow < 0) {
            return new EmptyCursor(ElementType.EMPTY, 8, getSize(), 1);
        }

        Tile[] cells;
        if (firstRow == lastRow) {
            if (cell == null)
                cell = currentCell();
            cells = new Tile[]{cell};
        } else {
            // Slots are relative to firstRow. With startRow 10 and firstRow 2, store row 14 fills
            // slot 14 - 10 - 2 = 2, and rows without a non-zero value keep EMPTY.
            cells = new Tile[lastRow - firstRow + 1];
            ArrayUtil.fill(cells, 0, cells.length, ElementType.EMPTY);
            if (cursor == null) {
                cursor = store.rangeCursor(firstRow + startRow, lastRow + startRow, false);
            } else
                cursor.rewind();

            while (cursor.hasNext()) {
                ColumnData row = cursor.next();
                if (row.size() < 1)
                    continue;
                int cellIndex = row.indexOf(columnKey.id);
                if (cellIndex < 0 || row.valueAt(cellIndex) == 0)
                    continue;
                CellValue key = row.cellAt(cellIndex, columnKey, 4);
                cells[row.rowIndex() - startRow - firstRow] = toCell(key);
            }
            // Puts the walk back, so calling toArray between moveNext calls keeps the iteration
            // position.
            if (pendingIndex > -1)
                cursor.seekTo(startRow + pendingIndex + 1);
            else
                cursor.rewind();
        }
        return new RowCursor(cells, true, -firstRow, getSize(), 8, ElementType.EMPTY, -1, false);
    }

    /**
     * Without a cursor, only a single-cell span can still yield. It reports firstRow once, then
     * stops because pendingIndex is no longer below firstRow; an empty span with both bounds -1
     * returns false at once. With a cursor, rows are scanned for a non-zero entry, and the cached
     * tile is cleared for each hit.
     */
    @Override
    public boolean moveNext() {
        if (cursor == null) {
            if (firstRow == lastRow && pendingIndex < firstRow) {
                pendingIndex = firstRow;
                return true;
            }
            return false;
        }

        while (cursor.hasNext()) {
            ColumnData row = cursor.next();
            int cellIndex = row.indexOf(columnKey.id);
            if (cellIndex > -1 && row.valueAt(cellIndex) != 0) {
                pendingIndex = row.rowIndex() - startRow;
                currentKey = row.cellAt(cellIndex, columnKey, mode);
                cell = null;
                return true;
            }
        }
        currentKey = null;
        return false;
    }

    /**
     * An open cursor is rewound. Without one, a loaded single-cell span just clears pendingIndex
     * and a loaded multi-row span reopens its cursor. An unloaded iterator opens the full range
     * and marks itself loaded when the store returns none.
     */
    @Override
    public void reset() {
        if (cursor != null) {
            cursor.rewind();
            pendingIndex = -1;
        } else {
            if (loaded) {
                if (lastRow == firstRow) {
                    pendingIndex = -1;
                    return;
                }
                if (lastRow > -1) {
                    cursor = store.rangeCursor(firstRow + startRow, lastRow + startRow, false);
                }
            } else {
                cursor = store.rangeCursor(startRow, endRow, false);
                if (cursor == null)
                    loaded = true;
            }
        }
    }

    @Override
    public int getIndex() {
        return getSize();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isSparse() {
        return false;
    }

    @Override
    public int getPendingIndex() { return pendingIndex; }

    /**
     * 0 when a cell was found, -1 otherwise; getLeadingIndex returns the same.
     */
    @Override
    public int getFirstIndex() {
        if (!loaded) {
            loadRun();
        }
        return firstRow < 0 ? -1 : 0;
    }

    @Override
    public int getEndIndex() {
        return pendingIndex;
    }

    @Override
    public boolean isDense() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Returns lastRow, the relative row that loadRun chose as the span's end.
     */
    @Override
    public int getFirst() {
        if (!loaded)
            loadRun();
        return lastRow;
    }

    /**
     * Counts rows inclusively: startRow 5 and endRow 9 give 5.
     */
    @Override
    public int getSize() {
        return endRow - startRow + 1;
    }

    @Override
    public int getLeadingIndex() {
        if (!loaded) {
            loadRun();
        }
        return firstRow < 0 ? -1 : 0;
    }

    @Override
    public int getRangeStart() {
        if (!loaded)
            loadRun();
        return firstRow;
    }

    @Override
    public int getBase() {
        return 0;
    }

    @Override
    public int getFirstRow() {
        if (!loaded)
            loadRun();
        return firstRow;
    }
}
