package app.render;

/**
 * The book: the sheet in use and the references from it to sheets.
 */
class Workbook {
    ReferenceTable referenceTable = new ReferenceTable();
    int currentSheet;
    WorkbookSettings settings = new WorkbookSettings();

    ReferenceTable getReferenceTable() {
        return this.referenceTable;
    }

    int getCurrentSheet() {
        return this.currentSheet;
    }

    WorkbookSettings getSettings() {
        return this.settings;
    }
}
