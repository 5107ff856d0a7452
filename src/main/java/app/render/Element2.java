/*
 * Holds one table part's range, header and totals row counts, id, show flags, style numbers and
 * names. A reader fills it field by field through the setters, and package code reads the fields
 * directly. ExtendedToken finds a table by matching a structured reference's list index against
 * id, then derives the rows it covers from firstRow, lastRow, headerRowCount and totalsRowCount.
 * Each part gets its own node list and AutoFilter when it is created.
 */
package app.render;

/**
 * A table part: its range, options, styles, names, columns and filter.
 */
class Element2 {
    TablePartList elements;
    NodeList nodes = new NodeList();
    AutoFilter filter = new AutoFilter();
    int type;
    /**
     * The bounds are inclusive and cover header and totals rows. ExtendedToken adds a reference's
     * column offsets to firstColumn and accepts the table only while that sum stays at or below
     * lastColumn.
     */
    int firstRow;
    int firstColumn;
    int lastRow;
    int lastColumn;
    /**
     * This is compared with the 4-byte list index of a structured reference token, to pick this
     * table among the parts on its sheet.
     */
    int id;
    /**
     * These are the rows at the top and bottom of the range that hold no data. With firstRow 4,
     * lastRow 10 and one of each, a reference to the data alone spans rows 5 to 9.
     */
    int headerRowCount;
    int totalsRowCount;
    boolean showTotals;
    boolean published;
    boolean insertRowShift;
    boolean autoExpand;
    int headerStyle;
    int dataStyle;
    int totalStyle;
    int borderStyle;
    int headerBorderStyle;
    int totalBorderStyle;
    int connectionId;
    String name;
    String displayName;
    String comment;
    String sourceName;
    String sourceText;
    boolean showFirstColumn;
    boolean showLastColumn;
    boolean showRowStripes;
    boolean showColumnStripes;
    String styleName;

    /**
     * Every field other than elements, nodes and filter keeps its Java default (0, false or null)
     * until its setter runs.
     */
    Element2(TablePartList elements) {
        this.elements = elements;
    }

    NodeList getNodes() {
        return this.nodes;
    }

    AutoFilter getFilter() {
        return this.filter;
    }

    /**
     * The column RecordEventWriter writes for this part: its first.
     */
    EntryInfo getData() {
        return this.nodes.get(0);
    }

    void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
    }

    void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    void setLastColumn(int lastColumn) {
        this.lastColumn = lastColumn;
    }

    void setId(int id) {
        this.id = id;
    }

    void setHeaderRowCount(int headerRowCount) {
        this.headerRowCount = headerRowCount;
    }

    void setTotalsRowCount(int totalsRowCount) {
        this.totalsRowCount = totalsRowCount;
    }

    void setShowTotals(boolean showTotals) {
        this.showTotals = showTotals;
    }

    void setPublished(boolean published) {
        this.published = published;
    }

    void setInsertRowShift(boolean insertRowShift) {
        this.insertRowShift = insertRowShift;
    }

    void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    void setName(String name) {
        this.name = name;
    }

    void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    void setShowFirstColumn(boolean showFirstColumn) {
        this.showFirstColumn = showFirstColumn;
    }

    void setShowLastColumn(boolean showLastColumn) {
        this.showLastColumn = showLastColumn;
    }

    void setShowRowStripes(boolean showRowStripes) {
        this.showRowStripes = showRowStripes;
    }

    void setShowColumnStripes(boolean showColumnStripes) {
        this.showColumnStripes = showColumnStripes;
    }

    void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    // the style flags and name as FormatFlagsRecord writes them
    String getText() {
        // Only styleName comes back here. The four show flags are read through showsFirstColumn
        // and the other shows methods.
        return this.styleName;
    }

    boolean showsFirstColumn() {
        return this.showFirstColumn;
    }

    boolean showsLastColumn() {
        return this.showLastColumn;
    }

    boolean showsRowStripes() {
        return this.showRowStripes;
    }

    boolean showsColumnStripes() {
        return this.showColumnStripes;
    }
}
