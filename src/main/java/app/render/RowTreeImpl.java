/*
 * Hands out walks over a row table's rows. cursor picks the store's ordered cursor when both
 * bounds are negative and a range cursor otherwise, and Walk steps through the row positions it
 * yields, looking up each Row in the table and building a CellHolder for it on demand. seek, sync
 * and reset pass on to the position cursor, and a null position cursor gives a walk with no rows.
 */
package app.render;

/**
 * The rows of a row table walked straight from its store.
 */
class RowTreeImpl implements RowTree {
    SheetContext sheet;
    RowTable table;

    RowTreeImpl(SheetContext sheet, RowTable table) {
        this.sheet = sheet;
        this.table = table;
    }

    @Override
    public Cursor3 cursor(int start, int end, boolean asc) {
        CellStore store = this.table.store;
        if (start < 0 && end < 0) {
            return new Walk(store.orderedCursor(-1, -1, asc));
        }
        return new Walk(store.cursor(start, end, asc));
    }

    private class Walk extends Cursor3 {
        IntCursor rows;
        int index = -1;

        Walk(IntCursor rows) {
            this.rows = rows;
        }

        @Override
        boolean next() {
            this.index = this.rows == null ? -1 : this.rows.next();
            return this.index >= 0;
        }

        @Override
        Row row() {
            // Reads the row for the current index on each call; before the first next the index is
            // -1.
            return RowTreeImpl.this.table.getRowNoCreate(this.index, true);
        }

        @Override
        CellHolder holder() {
            return new CellHolder(RowTreeImpl.this.sheet, RowTreeImpl.this.table, this.row(), false);
        }

        @Override
        Object current() {
            return this.holder();
        }

        @Override
        int stamp() {
            // The stamp is the store's value at the current row position.
            return RowTreeImpl.this.table.store.valueAt(this.index);
        }

        @Override
        void seek(int key) {
            if (this.rows != null) {
                this.rows.skipTo(key);
            }
        }

        @Override
        void sync(int a, int b) {
            if (this.rows != null) {
                this.rows.update(a, b);
            }
        }

        /**
         * Nothing is kept to catch up with: every step reads the store.
         */
        @Override
        void refresh() {
        }

        @Override
        boolean isStatic() {
            return false;
        }

        @Override
        void reset() {
            super.reset();
            if (this.rows != null) {
                this.rows.rewind();
            }
        }
    }
}
