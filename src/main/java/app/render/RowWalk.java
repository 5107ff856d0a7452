package app.render;

/**
 * A walk over stored rows (a store's row positions), handing out each row's cells; hasNext looks
 * ahead without moving on.
 */
class RowWalk {
    private CellStore store;
    private IntCursor rows;
    private int ahead;
    private boolean looked;

    RowWalk(CellStore store, IntCursor rows) {
        this.store = store;
        this.rows = rows;
    }

    boolean hasNext() {
        if (!this.looked) {
            this.ahead = this.rows.next();
            this.looked = true;
        }
        return this.ahead >= 0;
    }

    ColumnData next() {
        this.hasNext();
        this.looked = false;
        return this.store.columnAt(this.ahead);
    }

    void rewind() {
        this.rows.rewind();
        this.looked = false;
    }

    // goes on from the row with key key (or the next one the walk's way)
    void seekTo(int key) {
        this.rows.skipTo(key);
        this.looked = false;
    }
}
