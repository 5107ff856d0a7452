package app.render;

/**
 * A walk over the rows of a row tree: next() moves to the next row and tells whether there is one.
 */
abstract class Cursor3 {
    abstract boolean next();

    abstract Row row();

    abstract CellHolder holder();

    /**
     * What the walk stands on: the holder of the current row.
     */
    abstract Object current();

    /**
     * The stamp of the current row.
     */
    abstract int stamp();

    /**
     * Goes on from the row with key key.
     */
    abstract void seek(int key);

    /**
     * The store changed: the row with this key was at this index.
     */
    abstract void sync(int key, int index);

    /**
     * Catches up with rows put into the tree since the last step.
     */
    abstract void refresh();

    /**
     * True when the walk is over an image taken once rather than over the store itself.
     */
    abstract boolean isStatic();

    /**
     * Goes back to before the first row; the base keeps no position of its own.
     */
    void reset() {
    }
}
