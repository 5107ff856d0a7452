package app.render;

/**
 * The cell a range is read from, whose moves shift the ranges that follow it.
 */
class Event {
    int rowIndex;
    int columnIndex;

    Event(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }
}
