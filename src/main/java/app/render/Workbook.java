package app.render;

/**
 * The book: its sheets, names, styles and shared strings, the sheet in use and the references
 * from it to sheets.
 */
class Workbook {
    ReferenceTable referenceTable = new ReferenceTable();
    int currentSheet;
    WorkbookSettings settings = new WorkbookSettings();
    ChunkListener listener = new ChunkListener();
    NamedRanges names = new NamedRanges();
    Worksheets sheets = new Worksheets();
    StyleCollection styles = new StyleCollection();
    /**
     * The widest digit of the default font, in pixels.
     */
    int maxDigitWidth = 7;

    ReferenceTable getReferenceTable() {
        return this.referenceTable;
    }

    int getCurrentSheet() {
        return this.currentSheet;
    }

    WorkbookSettings getSettings() {
        return this.settings;
    }

    NamedRanges getNames() {
        return this.names;
    }

    Worksheets getSheets() {
        return this.sheets;
    }

    int getMaxDigitWidth() {
        return this.maxDigitWidth;
    }

    StyleCollection getStyles() {
        return this.styles;
    }
}
