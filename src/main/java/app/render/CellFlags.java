package app.render;

/**
 * Marks a cell whose formula covers an array of cells.
 */
class CellFlags {
    boolean flag;

    void setFlag(boolean flag) {
        this.flag = flag;
    }
}
