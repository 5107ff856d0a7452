package app.render;

/**
 * The document that records are written for.
 */
class DocumentHandle {
    ColumnTable columnTable;
    Workbook workbook;

    ColumnTable getColumnTable() {
        return this.columnTable;
    }

    Workbook getWorkbook() {
        return this.workbook;
    }
}
