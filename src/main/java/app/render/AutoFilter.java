package app.render;

import java.util.ArrayList;

/**
 * A sheet's filter: the range it covers, its filtered columns and the name that marks it.
 */
class AutoFilter {
    int firstRow;
    int lastRow;
    int firstColumn;
    int lastColumn;
    ArrayList columns = new ArrayList();
    NamedRange definedName;

    void setRange(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    void setDefinedName(NamedRange definedName) {
        this.definedName = definedName;
    }
}
