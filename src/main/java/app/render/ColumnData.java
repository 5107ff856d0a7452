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
     * when reverse is true; null when there are none.
     */
    IntCursor cursor(int from, int to, boolean reverse);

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

    // The members above as a walk over a row's cells reads them.
    default int size() {
        return this.count();
    }

    default int indexOf(int key) {
        return this.find(key);
    }

    default int search(int key, int hint) {
        return this.find(key);
    }

    default int rowIndex() {
        return this.rowKey();
    }

    // 0 for a slot that holds no value
    default int flagAt(int pos) {
        return this.typeAt(pos);
    }

    default CellValue read(int pos, CellValue scratch, int mode) {
        return this.cellAt(pos, scratch, mode);
    }

    /**
     * The cell at pos as a value of its own (a walk keeps it as the value it stands on), for the
     * column key.id asks for.
     */
    default CellValue cellAt(int pos, CellValue key, int mode) {
        CellValue value = this.getCell(pos, new CellValue());
        value.id = key.id;
        return value;
    }

    default IntCursor keyIterator(int fromKey, int toKey, boolean reverse) {
        return this.cursor(fromKey, toKey, reverse);
    }

    // The positions given with the keys are where these already are; the walk finds them again.
    default IntCursor iterator(int fromKey, int fromPos, int toKey, int toPos, boolean reverse) {
        return this.cursor(fromKey, toKey, reverse);
    }

    /**
     * Puts the positions of the first and the last cell whose columns lie in fromKey..toKey into
     * out; false when there is none.
     */
    default boolean findRange(int fromKey, int toKey, int[] out) {
        int first = this.find(fromKey);
        if (first < 0) {
            first = -first - 1;
        }
        int last = this.find(toKey);
        if (last < 0) {
            last = -last - 2;
        }
        if (first > last) {
            return false;
        }
        out[0] = first;
        out[1] = last;
        return true;
    }
}
