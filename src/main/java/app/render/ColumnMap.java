package app.render;

import java.util.ArrayList;

/**
 * The columns of a sheet that have settings, in index order, and the default width.
 */
class ColumnMap {
    ArrayList items = new ArrayList();
    double defaultWidth;

    /**
     * Appends a column; the caller sets its index.
     */
    Column add() {
        Column column = new Column();
        this.items.add(column);
        return column;
    }

    Column get(int position) {
        return (Column) this.items.get(position);
    }

    /**
     * The position of the column with this index, or -1.
     */
    int indexOf(int index) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.get(i).getIndex() == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The column with this index, made and put in order when there is none.
     */
    Column findColumn(int index) {
        int position = 0;
        while (position < this.items.size() && this.get(position).getIndex() < index) {
            position++;
        }
        if (position < this.items.size() && this.get(position).getIndex() == index) {
            return this.get(position);
        }
        Column column = new Column();
        column.setIndex(index);
        this.items.add(position, column);
        return column;
    }

    /**
     * The style id of the column with this index, the column being made when there is none.
     */
    int add(int index) {
        return this.findColumn(index).styleId();
    }

    int getCount() {
        return this.items.size();
    }

    void setDefault(double width) {
        this.defaultWidth = width;
    }
}
