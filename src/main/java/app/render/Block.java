package app.render;

import java.util.ArrayList;

/**
 * One pane of a sheet: its kind (0 bottom right, 1 top right, 2 bottom left, 3 top left), the top
 * left cell shown in it, and its selected ranges.
 */
class Block {
    int type;
    int column;
    int row;
    ArrayList entries = new ArrayList();

    Block(int type) {
        this.type = type;
    }

    // a pane starts with its top left cell selected
    void setCell(int column, int row) {
        this.column = column;
        this.row = row;
        Entry cell = new Entry();
        cell.firstRow = row;
        cell.lastRow = row;
        cell.firstColumn = column;
        cell.lastColumn = column;
        this.entries.add(cell);
    }

    int getColumn() {
        return this.column;
    }

    void setColumn(int column) {
        this.column = column;
    }

    int getRow() {
        return this.row;
    }

    void setRow(int row) {
        this.row = row;
    }

    ArrayList getEntries() {
        return this.entries;
    }
}
