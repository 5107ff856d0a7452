package app.render;

/**
 * Searches the store for every row asked for.
 */
class DirectUpdater extends CellUpdater {
    DirectUpdater(SheetContext sheet, RowTable table) {
        super(sheet, table);
    }

    @Override
    int indexOf(int row) {
        return this.table.store.findIndex(row);
    }

    @Override
    void flush() {
    }
}
