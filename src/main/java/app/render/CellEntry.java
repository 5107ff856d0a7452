package app.render;

/**
 * A change to one cell, not yet written to its row: the cell's column (id) and its new value.
 */
class CellEntry {
    int id;
    CellValue value;
    boolean touched;

    void touch() {
        this.touched = true;
    }
}
