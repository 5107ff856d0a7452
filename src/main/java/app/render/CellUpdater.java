package app.render;

/**
 * Finds the rows of a row table in its store, making them when asked.
 */
abstract class CellUpdater {
    SheetContext sheet;
    RowTable table;

    CellUpdater(SheetContext sheet, RowTable table) {
        this.sheet = sheet;
        this.table = table;
    }

    /**
     * The store index of row, or -(insertion index) - 1.
     */
    abstract int indexOf(int row);

    /**
     * Forgets what was kept of the store, whose indexes may have changed.
     */
    abstract void flush();

    /**
     * The row, made when missing with resize (marking the sheet changed with track); with raw
     * its stored header is read in.
     */
    Row lookup(int row, boolean track, boolean raw, boolean resize) {
        int index = this.indexOf(row);
        if (index >= 0) {
            return this.lookup(index, raw);
        }
        return resize ? this.table.insertRow(row, -index - 1, track) : null;
    }

    /**
     * The row at a store index; with load its stored header is read in.
     */
    Row lookup(int index, boolean load) {
        return new Row(this.sheet, this.table, this.table.store.columnAt(index), load);
    }
}
