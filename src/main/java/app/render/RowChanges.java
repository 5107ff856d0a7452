package app.render;

import java.util.ArrayList;

/**
 * The pending changes to the cells of one row, by column, with a version that counts them up
 * (-1 while there are none).
 */
class RowChanges {
    Row row;
    ArrayList entries = new ArrayList();
    int version = -1;

    RowChanges(Row row) {
        this.row = row;
    }

    void setVersion(int version) {
        this.version = version;
    }

    int version() {
        return this.version;
    }

    CellEntry find(int id) {
        for (int i = 0; i < this.entries.size(); i++) {
            CellEntry entry = (CellEntry) this.entries.get(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Position of the stored cell in column id, negative when the row has none.
     */
    int offsetOf(int id) {
        return this.row.cells.find(id);
    }

    /**
     * The change for column id; with create a missing one is made from the stored cell, and with
     * touch the entry is marked used.
     */
    CellEntry entry(int id, boolean create, boolean touch) {
        CellEntry entry = this.find(id);
        if (entry == null && create) {
            entry = new CellEntry();
            entry.id = id;
            int offset = this.offsetOf(id);
            entry.value = offset >= 0 ? this.row.value(offset, new CellValue(), 0) : new CellValue();
            entry.value.key = id;
            this.entries.add(entry);
            this.version++;
        }
        if (entry != null && touch) {
            entry.touch();
        }
        return entry;
    }
}
