package app.render;

/**
 * The place a formula is seen from: the sheet and its book, the cell (row, column) and what is
 * being worked out there (source, null for none), with the kind of view and its mode.
 */
class ViewChange {
    Document2 sheet;
    Workbook document;
    Object source;
    int row;
    int column;
    int kind;
    int mode;
    ContextOptions options;
    // the cells the formula is worked out over, which ranges that follow the cell sweep
    RangeKey range;

    ViewChange(Document2 sheet, int kind, ContextOptions options) {
        this.sheet = sheet;
        this.document = sheet.workbook;
        this.kind = kind;
        this.options = options;
    }

    /**
     * Lets go of the sheet and book once a temporary view is no longer used.
     */
    void dispose() {
        this.sheet = null;
        this.document = null;
        this.source = null;
    }
}
