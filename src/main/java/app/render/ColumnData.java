package app.render;

/**
 * The cells of one stored row, by position in column order, with the row's key and header.
 */
interface ColumnData {
    /**
     * Multiplies the row's height by factor.
     */
    void scale(int factor);

    int count();

    IntCursor cursor();

    /**
     * The positions of the cells whose columns lie in from..to (-1 for no bound), walked down
     * when asc is true; null when there are none.
     */
    IntCursor cursor(int from, int to, boolean asc);

    /**
     * The position of the cell in column key, or -(insertion point) - 1.
     */
    int find(int key);

    /**
     * Moves the cells from position pos on by delta columns.
     */
    void shift(int pos, int delta);

    int rowKey();

    int typeAt(int pos);

    int valueAt(int pos);

    int keyAt(int pos);

    CellValue getCell(int pos, CellValue into);

    /**
     * Writes the type, value, style and flags of value into the cell at pos.
     */
    void setCell(int pos, CellValue value);

    /**
     * Puts an empty cell for column key at pos.
     */
    void insertCell(int pos, int key);

    void removeCells(int pos, int count);

    /**
     * Reads the row's header into into: flags (1), style (2) and height (4), as flags asks.
     */
    CellValue fetch(CellValue into, int flags);

    void store(CellValue value, int flags);

    /**
     * Gives back the spare room of the row beyond the store's padding.
     */
    void compact();
}
