/*
 * Holds one sheet's state as its records fill it: layout, views, page setup, styles, breaks,
 * protection, filters, panes, cell blocks and table parts. Most parts are made with the object;
 * styles and sheetWriter are made on their first getter call, and elements only when prepare runs.
 * Nearly every accessor returns the stored object itself, so callers change the sheet through what
 * they get back.
 */
package app.render;

import java.util.ArrayList;

/**
 * A sheet of the document: its layout and cells, views, page setup, styles, rules and the other
 * parts its records fill.
 */
class Document2 {
    String qualifier;
    int index;
    Workbook workbook;
    SheetContext layout = new SheetContext();
    ObjectGroupList groups = new ObjectGroupList();
    PageSetup pageSetup = new PageSetup();
    Theme theme = new Theme();
    StyleTable styles;
    SheetSettings settings = new SheetSettings();
    RootFormatList root = new RootFormatList();
    RangeFormatList ranges = new RangeFormatList();
    ArrayList rangeGroups = new ArrayList();
    ArrayList views = new ArrayList();
    SheetState sheetState = new SheetState();
    PageBreakList segments = new PageBreakList();
    PageBreakList breaks = new PageBreakList();
    ProtectionOptions protection = new ProtectionOptions();
    ArrayList headerFooters = new ArrayList();
    AutoFilter autoFilter = new AutoFilter();
    /**
     * ColumnSpan and CellGrid receive this sheet while its field initializers are still running,
     * so the fields declared below them, such as sheetList and stringTable, are still null at that
     * point.
     */
    ColumnSpan paneState = new ColumnSpan(this);
    CellGrid cellGrid = new CellGrid(this);
    int topRow;
    int leftColumn;
    boolean optionA;
    boolean optionB;
    boolean optionC;
    boolean optionD;
    boolean optionE;
    boolean optionF;
    boolean optionG;
    int mode;
    int scale;
    short zoom;
    boolean flagA;
    boolean flagB;
    Value rootValue;
    int rootWidth;
    int rootHeight;
    String label;
    SheetList sheetList = new SheetList(this);
    StringTable stringTable = new StringTable();
    TablePartList elements;
    SheetWriter sheetWriter;

    String getQualifier() {
        return this.qualifier;
    }

    int getIndex() {
        return this.index;
    }

    SheetContext getLayout() {
        return this.layout;
    }

    /**
     * The row and column layout that the sheet's option objects are placed on.
     */
    SheetContext getAxisContext() {
        // Returns the same object as getLayout, so a change made through either accessor is seen
        // through both.
        return this.layout;
    }

    /**
     * The sheet's option objects, made on first use.
     */
    SheetWriter getSheetWriter() {
        if (this.sheetWriter == null) {
            this.sheetWriter = new SheetWriter(this);
        }
        return this.sheetWriter;
    }

    ObjectGroupList getGroups() {
        return this.groups;
    }

    PageSetup getPageSetup() {
        return this.pageSetup;
    }

    Theme getTheme() {
        return this.theme;
    }

    /**
     * The sheet's own table of styles, made on first use.
     */
    StyleTable getStyles() {
        if (this.styles == null) {
            // The table takes workbook as it stands at this first call; a workbook assigned later
            // does not reach a table already made.
            this.styles = new StyleTable(this.workbook);
        }
        return this.styles;
    }

    SheetSettings getSettings() {
        return this.settings;
    }

    RootFormatList getRoot() {
        return this.root;
    }

    RangeFormatList getRanges() {
        return this.ranges;
    }

    ArrayList getRangeGroups() {
        return this.rangeGroups;
    }

    ArrayList getViews() {
        return this.views;
    }

    SheetState getSheetState() {
        return this.sheetState;
    }

    PageBreakList getSegments() {
        return this.segments;
    }

    PageBreakList getBreaks() {
        return this.breaks;
    }

    ProtectionOptions getProtection() {
        return this.protection;
    }

    AutoFilter getAutoFilter() {
        return this.autoFilter;
    }

    /**
     * The frozen or split panes.
     */
    ColumnSpan getPaneState() {
        return this.paneState;
    }

    void setCellGrid(CellGrid cellGrid) {
        // Replaces the grid made with the sheet; getBlocks returns whichever grid was set last.
        this.cellGrid = cellGrid;
    }

    CellGrid getBlocks() {
        return this.cellGrid;
    }

    void updatePanes(int width, int weight, int minIndex, int maxIndex) {
        // Passes the four values straight on to the pane state, which this sheet keeps for its
        // whole life.
        this.paneState.configureSpan(width, weight, minIndex, maxIndex);
    }

    void addHeaderFooter(HeaderFooterList list) {
        // Lists are kept in the order added, and getFooter reads only the newest one.
        this.headerFooters.add(list);
    }

    /**
     * The selections of the view last added, which the records that follow it fill.
     */
    HeaderFooterList getFooter() {
        // An addHeaderFooter call must come first; with an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        return (HeaderFooterList) this.headerFooters.get(this.headerFooters.size() - 1);
    }

    void setOptionA(boolean value) {
        this.optionA = value;
    }

    void setOptionB(boolean value) {
        this.optionB = value;
    }

    void setOptionC(boolean value) {
        this.optionC = value;
    }

    void setOptionD(boolean value) {
        this.optionD = value;
    }

    void setOptionE(boolean value) {
        this.optionE = value;
    }

    void setOptionF(boolean value) {
        this.optionF = value;
    }

    void setOptionG(boolean value) {
        this.optionG = value;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setScale(int scale) {
        this.scale = scale;
    }

    void setZoom(short zoom) {
        this.zoom = zoom;
    }

    void setFlagA(boolean value) {
        this.flagA = value;
    }

    void setFlagB(boolean value) {
        this.flagB = value;
    }

    /**
     * The pivot-like definitions read for this sheet.
     */
    SheetList getSheetList() {
        return this.sheetList;
    }

    StringTable getStringTable() {
        return this.stringTable;
    }

    /**
     * The table parts; prepare makes the list before the first part is read.
     */
    TablePartList getElements() {
        // Returns null until prepare has run.
        return this.elements;
    }

    void prepare() {
        // A repeated call keeps the existing list and the parts already in it.
        if (this.elements == null) {
            this.elements = new TablePartList();
        }
    }
}
