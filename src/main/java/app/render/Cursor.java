package app.render;

/**
 * A read cursor over a block of value tiles. A position is given column first (x), then row (y);
 * the block has getStride() rows and getCount() columns, and a flat position p stands for column
 * p / getStride(), row p % getStride(). The walk (next, seek) visits the positions that hold a
 * value of their own; every other position reads as getDefaultCell().
 */
interface Cursor extends Iterator2 {
    Tile getCell(int x, int y);

    int getStride();

    int getCount();

    // the span code the cursor was made with, handed on to the cursors cut from it
    int count();

    // the rows of column x
    Cursor sliceRows(int x);

    // the columns of row y
    Cursor sliceCols(int y);

    void rewind();

    // moves to the first position at or after the given one that holds a value
    boolean seek(int position);

    int getPosition();

    boolean next();

    Tile getCurrentKey();

    // the cursor as seen from another place
    Cursor slice(ViewChange change);

    default int kind() {
        return this.getCount();
    }

    default int length() {
        return this.getStride();
    }

    default Tile getEndKey() {
        return this.getDefaultCell();
    }

    // The cursors here hold nothing that has to be given back.
    default void release(boolean done) {
    }
}
