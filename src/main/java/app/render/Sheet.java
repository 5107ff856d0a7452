/*
 * Holds the state of one definition while it is read: view, print and protection options, the
 * sheet range and sizes, and the lists of fields, formats and parts. Nothing here checks or
 * derives a value; fields without setters are written directly, and the getters hand out the live
 * lists so callers add to them in place. Only the constructor does work, building the definition
 * list against the owning list's document.
 */
package app.render;

import java.util.ArrayList;

/**
 * A pivot-like definition that SheetParser reads: its fields (the block table), row, column and
 * data fields, item layouts, format areas, filters, conditional entries and view options. Record
 * 280 fills the fields showRowHeaders, printRowHeaders, printColHeaders, printGridLines and
 * showOutline and the setters of those names from different bits, so the setters keep their
 * values apart (rowHeadersShown, rowHeadersPrinted, colHeadersPrinted, gridLinesPrinted,
 * outlineShown).
 */
class Sheet {
    /**
     * Owning list; the constructor reads its document, so it must be non-null before definitions
     * can be made.
     */
    SheetList sheets;
    boolean hasRowRecords;
    boolean showZeros;
    boolean showOutline;
    boolean showRowHeaders;
    boolean printRowHeaders;
    boolean printColHeaders;
    boolean printGridLines;
    boolean frozen;
    boolean autoFilter;
    boolean autoSize;
    boolean protectedTable;
    /**
     * No setter touches this or the range and size fields below; they are assigned directly.
     */
    int outlineLevel;
    int bgColor;
    int fgColor;
    int defaultXf;
    int firstRow;
    int firstCol;
    int lastRow;
    int lastCol;
    int defaultColWidth;
    int defaultRowHeight;
    int zoomFlags;
    SheetTitles titles = new SheetTitles();
    /**
     * Both format lists start null and nothing in this class creates them, so readers must test
     * for null before use.
     */
    ArrayList<int[]> rowFormats;
    ArrayList<int[]> colFormats;
    /**
     * Null until assigned from outside; getCurrent returns it unchanged.
     */
    CellBlock currentBlock;
    SheetStyles styles;
    ArrayList conditionalFormats = new ArrayList();
    ArrayList formatAreas = new ArrayList();
    /**
     * Unlike conditionalFormats and formatAreas, these three lists start null.
     */
    ArrayList drawings;
    ArrayList charts;
    ArrayList images;
    EntryList2 definitions;
    /**
     * Each of the five lists exists from construction, so its getter is non-null unless the field
     * is replaced.
     */
    CellList blockTable = new CellList();
    CellList rowList = new CellList();
    CellList columnList = new CellList();
    CellList cellList = new CellList();
    CellList blockList = new CellList();
    boolean rowHeadersShown;
    /**
     * setShowGridLines writes this same field, unlike the header and outline pairs.
     */
    boolean showGridLines;
    /**
     * What setProtected writes; protectedTable and the five protected fields further down stay
     * separate.
     */
    boolean protectedFlag;
    boolean printRows;
    boolean outlineShown;
    boolean starred;
    boolean rowHeadersPrinted;
    boolean colHeadersPrinted;
    boolean rowOutline;
    boolean colOutline;
    boolean summaryBelow;
    boolean summaryRight;
    boolean fitToPage;
    boolean commentsVisible;
    /**
     * Written by setShowFormulasFlag, the one setter here whose name adds Flag.
     */
    boolean showFormulas;
    boolean gridLinesPrinted;
    boolean printNotes;
    boolean printComments;
    boolean hasTitles;
    boolean multiSelect;
    boolean rowBreaks;
    boolean hasPanes;
    boolean enableDrag;
    boolean customWidth;
    boolean protectedSheet;
    boolean protectedObjects;
    boolean protectedScenarios;
    boolean protectedFormat;
    boolean protectedCells;
    boolean fitToWidth;
    /**
     * Separate from zoomFlags; setZoomMode writes only this.
     */
    int zoomMode;
    /**
     * Stored as a signed byte, so a raw 150 passed in reads back as -106.
     */
    byte scale;
    int styleIndex;
    /**
     * Margins, counts, heights and the print area are kept as text as given, never parsed here.
     */
    String marginTop;
    String marginBottom;
    String styleName;
    String marginRight;
    String paneCount;
    String splitCount;
    String headerHeight;
    String printArea;

    Sheet(SheetList sheets) {
        this.sheets = sheets;
        // The definition list gets this sheet and the list's document; a null sheets argument
        // throws NullPointerException here.
        this.definitions = new EntryList2(this, sheets.document);
    }

    EntryList2 getDefinitions() {
        return this.definitions;
    }

    /**
     * The fields, by field index.
     */
    CellList getBlockTable() {
        return this.blockTable;
    }

    CellList getRowList() {
        return this.rowList;
    }

    CellList getColumnList() {
        return this.columnList;
    }

    /**
     * The data fields.
     */
    CellList getCellList() {
        return this.cellList;
    }

    CellList getBlockList() {
        return this.blockList;
    }

    CellBlock getCurrent() {
        return this.currentBlock;
    }

    void setShowRowHeaders(boolean value) {
        this.rowHeadersShown = value;
    }

    void setShowGridLines(boolean value) {
        this.showGridLines = value;
    }

    void setProtected(boolean value) {
        this.protectedFlag = value;
    }

    void setPrintRows(boolean value) {
        this.printRows = value;
    }

    void setShowOutline(boolean value) {
        this.outlineShown = value;
    }

    void setStarred(boolean value) {
        this.starred = value;
    }

    void setPrintRowHeaders(boolean value) {
        this.rowHeadersPrinted = value;
    }

    void setPrintColHeaders(boolean value) {
        this.colHeadersPrinted = value;
    }

    void setRowOutline(boolean value) {
        this.rowOutline = value;
    }

    void setColOutline(boolean value) {
        this.colOutline = value;
    }

    /**
     * summaryBelow and summaryRight are independent; each setter writes only its own field.
     */
    void setSummaryBelow(boolean value) {
        this.summaryBelow = value;
    }

    void setSummaryRight(boolean value) {
        this.summaryRight = value;
    }

    /**
     * fitToPage and fitToWidth have separate setters and fields; setting one leaves the other.
     */
    void setFitToPage(boolean value) {
        this.fitToPage = value;
    }

    void setCommentsVisible(boolean value) {
        this.commentsVisible = value;
    }

    void setShowFormulasFlag(boolean value) {
        this.showFormulas = value;
    }

    void setPrintGridLines(boolean value) {
        this.gridLinesPrinted = value;
    }

    void setPrintNotes(boolean value) {
        this.printNotes = value;
    }

    void setPrintComments(boolean value) {
        this.printComments = value;
    }

    /**
     * Only records that titles exist; the titles object itself is made at construction and not
     * touched here.
     */
    void setHasTitles(boolean value) {
        this.hasTitles = value;
    }

    void setMultiSelect(boolean value) {
        this.multiSelect = value;
    }

    void setRowBreaks(boolean value) {
        this.rowBreaks = value;
    }

    void setHasPanes(boolean value) {
        this.hasPanes = value;
    }

    void setEnableDrag(boolean value) {
        this.enableDrag = value;
    }

    void setCustomWidth(boolean value) {
        this.customWidth = value;
    }

    void setProtectedSheet(boolean value) {
        this.protectedSheet = value;
    }

    void setProtectedObjects(boolean value) {
        this.protectedObjects = value;
    }

    void setProtectedScenarios(boolean value) {
        this.protectedScenarios = value;
    }

    void setProtectedFormat(boolean value) {
        this.protectedFormat = value;
    }

    void setProtectedCells(boolean value) {
        this.protectedCells = value;
    }

    void setFitToWidth(boolean value) {
        this.fitToWidth = value;
    }

    void setZoomMode(int value) {
        this.zoomMode = value;
    }

    void setScale(byte value) {
        this.scale = value;
    }

    /**
     * Independent of defaultXf and of the styles object.
     */
    void setStyleIndex(int value) {
        this.styleIndex = value;
    }

    void setMarginTop(String value) {
        this.marginTop = value;
    }

    void setMarginBottom(String value) {
        this.marginBottom = value;
    }

    void setStyleName(String value) {
        this.styleName = value;
    }

    void setMarginRight(String value) {
        this.marginRight = value;
    }

    void setPaneCount(String value) {
        this.paneCount = value;
    }

    void setSplitCount(String value) {
        this.splitCount = value;
    }

    void setHeaderHeight(String value) {
        this.headerHeight = value;
    }

    void setPrintArea(String value) {
        this.printArea = value;
    }
}
