package app.render;

/**
 * A walk over the entries of a store or of a row: next() gives each position in turn and a
 * negative value once the walk is done.
 */
interface IntCursor {
    int next();

    /**
     * The store changed under the walk: key was at index, and the walk goes on after key.
     */
    void update(int key, int index);

    void skipTo(int key);

    void rewind();

    default int nextIndex() {
        return this.next();
    }
}
