package app.render;

/**
 * The document that records are written for.
 */
class DocumentHandle {
    ColumnTable columnTable;
    Workbook workbook;
    ConnectionList records = new ConnectionList();
    Defaults defaults = new Defaults();
    FormatTable formatTable = new FormatTable();

    ColumnTable getColumnTable() {
        return this.columnTable;
    }

    Workbook getWorkbook() {
        return this.workbook;
    }

    ConnectionList getRecords() {
        return this.records;
    }

    Workbook getBook() {
        return this.workbook;
    }

    /**
     * Called before a sheet's records are read; the handle keeps nothing per read.
     */
    void reset() {
    }

    Defaults getDefaults() {
        return this.defaults;
    }

    /**
     * The number formats registered for the document.
     */
    FormatTable getFormatTable() {
        return this.formatTable;
    }
}
