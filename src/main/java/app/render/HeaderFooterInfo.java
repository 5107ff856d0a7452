package app.render;

import java.util.ArrayList;

/**
 * One selection of a view: its pane, the active cell's row and column, the index of the active
 * range and the ranges.
 */
class HeaderFooterInfo {
    int pane;
    int activeRow;
    int activeColumn;
    int activeRangeIndex;
    ArrayList entries;

    HeaderFooterInfo(int pane) {
        this.pane = pane;
    }

    void setActiveRow(int activeRow) {
        this.activeRow = activeRow;
    }

    void setActiveColumn(int activeColumn) {
        this.activeColumn = activeColumn;
    }

    void setActiveRangeIndex(int activeRangeIndex) {
        this.activeRangeIndex = activeRangeIndex;
    }

    void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
