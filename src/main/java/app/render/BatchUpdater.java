/*
 * Caches recent row-to-index lookups in two parallel arrays used as a ring. indexOf scans the
 * filled slots first, and otherwise asks the store and records a found row, overwriting the oldest
 * slot once the ring is full. flush empties the cache.
 */
package app.render;

/**
 * Keeps the store indexes of the last rows found, up to size of them, for a sparse store.
 */
class BatchUpdater extends CellUpdater {
    int[] rows;
    int[] indexes;
    int used;
    int next;

    BatchUpdater(int size, SheetContext sheet, RowTable table) {
        super(sheet, table);
        this.rows = new int[size];
        this.indexes = new int[size];
    }

    @Override
    int indexOf(int row) {
        for (int i = 0; i < this.used; i++) {
            if (this.rows[i] == row) {
                return this.indexes[i];
            }
        }
        int index = this.table.store.findIndex(row);
        // Rows the store lacks are never cached, so each such row asks the store again.
        if (index >= 0) {
            this.rows[this.next] = row;
            this.indexes[this.next] = index;
            this.next = (this.next + 1) % this.rows.length;
            if (this.used < this.rows.length) {
                this.used++;
            }
        }
        return index;
    }

    @Override
    void flush() {
        this.used = 0;
        this.next = 0;
    }
}
