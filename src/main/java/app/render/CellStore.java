package app.render;

/**
 * The rows of a sheet by key (row number), each with its header and cells. Indexes are the
 * store's own positions; a negative search result -(i) - 1 codes the insertion index i. RowTable
 * and ImmutableCache reach the same store under two sets of names.
 */
interface CellStore {
    int insert(int pos, CellValue row, int cells);

    ColumnData columnAt(int index);

    IntCursor cursor();

    /**
     * The rows whose keys lie in fromKey..toKey (-1 for no bound), walked down when asc is true;
     * null when there are none.
     */
    IntCursor cursor(int fromKey, int toKey, boolean asc);

    /**
     * The rows from index from to index to (-1 for the first and the last), walked down when asc
     * is true.
     */
    IntCursor orderedCursor(int from, int to, boolean asc);

    int count();

    RowTree buildIndex(SheetContext sheet, RowTable table, int direction);

    int keyAt(int index);

    int findIndex(int key);

    int valueAt(int index);

    /**
     * Adds delta to the keys from index on.
     */
    void shift(int index, int delta);

    void clear();

    int rowToSlot(int rank);

    void removeAt(int index, int count);

    boolean isSparse();

    byte flags(int index, int offset);

    void setFlags(int index, int offset, byte flags);

    int heightAt(int index);

    void setHeight(int index, int height);

    CellValue fetch(int index, CellValue into, int flags);

    void store(int index, CellValue row, int flags);

    int size();

    IntCursor rows(int from, int to, boolean asc);

    Row load(int index);

    /**
     * The row of a mark made by Row.mark(), found by its key; null when gone.
     */
    Row resolve(int[] mark);

    int find(int key, int hint);

    IntCursor rowsBetween(int fromKey, int toKey, boolean asc);

    int keyOf(int index);

    /**
     * The index next to index, down when back is true; -1 starts from the far end.
     */
    int adjacent(int index, boolean back);

    /**
     * The rows whose keys lie in fromKey..toKey, each with its cells, walked down when reverse is
     * true; null when there are none.
     */
    default RowWalk rangeCursor(int fromKey, int toKey, boolean reverse) {
        IntCursor rows = this.cursor(fromKey, toKey, reverse);
        return rows == null ? null : new RowWalk(this, rows);
    }

    /**
     * The cell of the row with key row in the column key.id asks for; null when there is none.
     */
    default CellValue valueAt(int row, CellValue key, int mode) {
        int index = this.findIndex(row);
        if (index < 0) {
            return null;
        }
        ColumnData cells = this.columnAt(index);
        int pos = cells.find(key.id);
        return pos < 0 ? null : cells.cellAt(pos, key, mode);
    }
}
