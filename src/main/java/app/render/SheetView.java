/*
 * Holds one custom view of a sheet as plain, mutable state: an id, name and z-order, a page setup,
 * header and footer lists, two page-break lists, a position, a run of boolean flags and the
 * placement, mode and row values. The page setup and both break lists are made with the object,
 * and the constructor makes the header and footer lists, so the getters hand back existing objects
 * that callers fill in place. Every setter only stores its argument, with no checks or side
 * effects, so the calls can come in any order.
 */
package app.render;

import app.render.core.util.Guid;

/**
 * A custom view of a sheet: its id, position and flags, its page setup (props), selections,
 * page breaks, and the top left cell (startRow, endRow).
 */
class SheetView {
    Document2 sheet;
    Guid guid;
    int zOrder;
    String name;
    /**
     * Made with the view, so getProps returns an object that is ready to fill unless this field is
     * reassigned.
     */
    PageSetup props = new PageSetup();
    HeaderFooterList header;
    HeaderFooterList footer;
    /**
     * The two break lists are separate instances; getSegments and getBreaks each return their own.
     */
    PageBreakList segments = new PageBreakList();
    PageBreakList breaks = new PageBreakList();
    int top;
    int left;
    boolean locked;
    boolean visibleFlag;
    boolean printFlag;
    boolean selectedFlag;
    boolean disabledFlag;
    boolean focusedFlag;
    boolean anchored;
    boolean resizable;
    boolean moveable;
    boolean flagF;
    boolean flagG;
    boolean flagH;
    boolean flagI;
    boolean flagJ;
    int placement;
    boolean flagK;
    int mode;
    boolean flagL;
    int startRow;
    int endRow;

    /**
     * The sheet is kept as this view's owner and is also handed to the new header and footer
     * lists, so both work against the same sheet as the view.
     */
    SheetView(Document2 sheet) {
        this.sheet = sheet;
        this.header = new HeaderFooterList(sheet);
        this.footer = new HeaderFooterList(sheet);
    }

    PageSetup getProps() {
        return this.props;
    }

    HeaderFooterList getHeader() {
        return this.header;
    }

    HeaderFooterList getFooter() {
        return this.footer;
    }

    PageBreakList getSegments() {
        return this.segments;
    }

    PageBreakList getBreaks() {
        return this.breaks;
    }

    void setTop(int top) {
        this.top = top;
    }

    void setLeft(int left) {
        this.left = left;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }

    void setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    void setDisabledFlag(boolean disabledFlag) {
        this.disabledFlag = disabledFlag;
    }

    void setFocusedFlag(boolean focusedFlag) {
        this.focusedFlag = focusedFlag;
    }

    void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    void setFlagG(boolean flagG) {
        this.flagG = flagG;
    }

    void setFlagH(boolean flagH) {
        this.flagH = flagH;
    }

    void setFlagI(boolean flagI) {
        this.flagI = flagI;
    }

    void setFlagJ(boolean flagJ) {
        this.flagJ = flagJ;
    }

    void setPlacement(int placement) {
        this.placement = placement;
    }

    void setFlagK(boolean flagK) {
        this.flagK = flagK;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setFlagL(boolean flagL) {
        this.flagL = flagL;
    }

    void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    void setEndRow(int endRow) {
        this.endRow = endRow;
    }
}
