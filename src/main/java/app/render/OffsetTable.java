package app.render;

/**
 * Entries in ascending key order. Keys without an entry read as the table's empty tile, which its
 * readers take from the field count.
 */
class OffsetTable {
    TableEntry[] entries;
    Tile count;

    OffsetTable(TableEntry[] entries, Tile empty) {
        this.entries = entries;
        this.count = empty;
    }

    /**
     * The index of the entry with that key, or -(insertion point)-1 when there is none.
     */
    int findIndex(int key) {
        int low = 0;
        int high = this.entries.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int k = this.entries[mid].getOffset();
            if (k < key) {
                low = mid + 1;
            } else if (k > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -low - 1;
    }

    TableEntry entryAt(int index) {
        return this.entries[index];
    }
}
