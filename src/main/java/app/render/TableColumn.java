package app.render;

/**
 * A table column and the sheet column index it stands on.
 */
class TableColumn {
    int columnIndex;

    TableColumn(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    int getColumnIndex() {
        return this.columnIndex;
    }
}
