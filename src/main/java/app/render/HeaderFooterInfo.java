package app.render;

import java.util.ArrayList;

/**
 * One selection of a view: its pane, the active cell's row and column (a, b), the index of the
 * active range (c) and the ranges.
 */
class HeaderFooterInfo {
    int pane;
    int a;
    int b;
    int c;
    ArrayList entries;

    HeaderFooterInfo(int pane) {
        this.pane = pane;
    }

    void setA(int a) {
        this.a = a;
    }

    void setB(int b) {
        this.b = b;
    }

    void setC(int c) {
        this.c = c;
    }

    void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
