/*
 * Adapts a row cursor to Iterator, keeping it one step ahead so hasNext needs no move.
 */
package app.render;

import java.util.Iterator;

/**
 * The rows of a walk, one by one.
 */
class RowIterator implements Iterator {
    Cursor3 cursor;
    boolean ready;

    RowIterator(Cursor3 cursor) {
        this.cursor = cursor;
        // The first step runs here, so an empty walk is never ready.
        this.ready = cursor.next();
    }

    @Override
    public boolean hasNext() {
        return this.ready;
    }

    @Override
    public Object next() {
        Row row = this.cursor.row();
        this.ready = this.cursor.next();
        return row;
    }
}
