package app.render;

/**
 * The document that records are written for.
 */
class DocumentHandle {
    ColumnTable columnTable;

    ColumnTable getColumnTable() {
        return this.columnTable;
    }
}
