/*
 * Keeps table columns by position; getColumn casts each stored item to TableColumn.
 */
package app.render;

import java.util.ArrayList;

class ColumnList {
    ArrayList items = new ArrayList();

    int getCount() {
        return this.items.size();
    }

    TableColumn getColumn(int index) {
        return (TableColumn) this.items.get(index);
    }
}
