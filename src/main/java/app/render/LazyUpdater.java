package app.render;

/**
 * For a sheet whose rows are asked for in order: each search starts at the row found last.
 */
class LazyUpdater extends CellUpdater {
    int last = -1;

    LazyUpdater(SheetContext sheet, RowTable table) {
        super(sheet, table);
    }

    @Override
    int indexOf(int row) {
        int index = this.table.store.find(row, this.last);
        if (index >= 0) {
            this.last = index;
        }
        return index;
    }

    @Override
    void flush() {
        this.last = -1;
    }
}
