package app.render;

/**
 * A resource anchored on rows startRow..endRow over the area key. A range entry is anchored on
 * one cell of the row table.
 */
class ResourceEntry {
    int startRow;
    int endRow;
    RangeKey key;
    boolean active = true;
    boolean range;

    boolean isActive() {
        return this.active;
    }

    boolean isRange() {
        return this.range;
    }

    RangeKey getKey() {
        return this.key;
    }

    /**
     * Rows from row on move by delta; with a negative delta the rows row..row-delta-1 are gone
     * and what stood there moves to row. With notify, a move makes the calculation refresh.
     */
    void shift(int row, int delta, Calculation calc, boolean notify) {
        int start = this.startRow;
        this.startRow = moveRow(this.startRow, row, delta);
        this.endRow = moveRow(this.endRow, row, delta);
        if (this.key != null) {
            this.key = RangeKey.of(moveRow(this.key.firstRow, row, delta), this.key.firstColumn,
                moveRow(this.key.lastRow, row, delta), this.key.lastColumn);
        }
        if (notify && start != this.startRow) {
            calc.getEngine().refresh();
        }
    }

    private static int moveRow(int value, int row, int delta) {
        if (value < row) {
            return value;
        }
        return delta < 0 && value < row - delta ? row : value + delta;
    }
}
