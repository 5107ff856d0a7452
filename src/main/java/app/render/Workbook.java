package app.render;

/**
 * The book: the sheet in use and the references from it to sheets.
 */
class Workbook {
    ReferenceTable referenceTable = new ReferenceTable();
    int currentSheet;

    ReferenceTable getReferenceTable() {
        return this.referenceTable;
    }

    int getCurrentSheet() {
        return this.currentSheet;
    }
}
