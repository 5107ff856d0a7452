package app.render;

/**
 * A walk over the value tiles of a cell range, as a formula reads them. A position is a column and
 * a row; a column has getDepth() rows, so the flat position of (column, row) is column *
 * getDepth() + row. The walk visits the positions that hold a value of their own.
 */
interface Iterator2 {
    // the tile that positions without a value of their own read as
    Tile getDefaultCell();

    // back to before the first position with a value
    void rewind();

    // on to the next position with a value; false when there is none
    boolean next();

    int size();

    int getDepth();

    Tile getEntry(int column, int row);

    // moves to the first position with a value at or after (column, row)
    boolean seekNext(int column, int row);

    // the value at the position the walk stands on
    Tile current();

    // the column and the row the walk stands on
    int currentPosition();

    int getInset();

    // the column of the first value, and the column and row of the last (-1 for none)
    int getStartPos();

    int getEnd();

    int getOffset();

    // the walk as read from another cell
    Iterator2 copyWith(Event event);

    // A flag a cell group hands down to its parts; a run keeps none.
    default void applyFlag(boolean flag) {
    }

    default boolean isAllValid() {
        return true;
    }

    // The same walk in the names a reader of one column or row uses, a position standing for a
    // flat position.
    default boolean advanceTo(int index) {
        return this.seekNext(index / this.getDepth(), index % this.getDepth());
    }

    default int getPendingIndex() {
        return this.currentPosition() * this.getDepth() + this.getInset();
    }

    default Iterator2 copy(Event event) {
        return this.copyWith(event);
    }

    default boolean moveNext() {
        return this.next();
    }

    default Tile peek() {
        return this.current();
    }

    default Tile lastValue() {
        return this.getDefaultCell();
    }

    default boolean isLoaded() {
        return true;
    }

    default int getFirstIndex() {
        return this.getStartPos();
    }

    // the row of the first value; the walk then stands on it
    default int getFirstRow() {
        int column = this.getStartPos();
        return column > -1 && this.seekNext(column, 0) ? this.getInset() : -1;
    }

    default int getRangeStart() {
        return this.getFirstRow();
    }
}
