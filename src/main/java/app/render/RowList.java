package app.render;

import java.util.ArrayList;

/**
 * The row headers of a sheet, in the order made.
 */
class RowList {
    ArrayList items = new ArrayList();

    void add(Row row) {
        this.items.add(row);
    }

    Row get(int position) {
        return (Row) this.items.get(position);
    }

    /**
     * The position of the row with this index, or -1.
     */
    int indexOf(int index) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.get(i).index == index) {
                return i;
            }
        }
        return -1;
    }
}
