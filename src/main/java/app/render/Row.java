package app.render;

import java.util.ArrayList;

/**
 * A row's header: its index, outline level, style, flags and height. A row of a row table also
 * reads and writes its header and cells in the table's store.
 */
class Row {
    int index;
    int level;
    byte style;
    boolean bold;
    boolean collapsed;
    boolean hidden;
    boolean selected;
    int height;
    SheetContext sheet;
    RowTable table;
    ColumnData cells;
    ArrayList cellList;

    // The header flag of a hidden row.
    static final byte HIDDEN = 2;

    Row(int index) {
        this.index = index;
    }

    /**
     * A row of a row table over its stored cells; with load, its index, height and hiding are
     * read from the store.
     */
    Row(SheetContext sheet, RowTable table, ColumnData cells, boolean load) {
        this.sheet = sheet;
        this.table = table;
        this.cells = cells;
        if (load) {
            CellValue header = cells.fetch(new CellValue(), 5);
            this.index = header.key;
            this.height = header.height;
            this.hidden = (header.flags & HIDDEN) != 0;
        }
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setStyle(byte style) {
        this.style = style;
        if (this.cells != null) {
            CellValue header = this.cells.fetch(new CellValue(), 2);
            header.style = style;
            this.cells.store(header, 2);
        }
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (this.cells != null) {
            CellValue header = this.cells.fetch(new CellValue(), 1);
            header.flags = hidden ? (byte) (header.flags | HIDDEN) : (byte) (header.flags & ~HIDDEN);
            this.cells.store(header, 1);
        }
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean isVisible() {
        return !this.hidden;
    }

    /**
     * True when the row changes nothing: no style, outline, flags or height of its own.
     */
    boolean isBlank() {
        return this.style == 0 && this.level == 0 && !this.hidden && this.height == 0;
    }

    void setHeight(int height) {
        this.height = height;
        if (this.cells != null) {
            CellValue header = this.cells.fetch(new CellValue(), 4);
            header.height = height;
            this.cells.store(header, 4);
        }
    }

    /**
     * The cell in column col. A cell without a value counts only with includeEmpty; a missing
     * cell is made with resize, taking the row or column style, and with tracked the sheet is
     * marked changed.
     */
    Cell findCell(RowTable table, int col, boolean tracked, boolean includeEmpty, boolean resize) {
        int pos = this.cells.find(col);
        if (pos >= 0) {
            return includeEmpty || this.cells.typeAt(pos) != 0 ? new Cell(this, pos) : null;
        }
        return resize ? this.createCell(table, col, -pos - 1, tracked, true) : null;
    }

    /**
     * Puts an empty cell for column col at position pos.
     */
    Cell createCell(RowTable table, int col, int pos, boolean tracked, boolean inherit) {
        this.cells.insertCell(pos, col);
        this.cellList = null;
        Cell cell = new Cell(this, pos);
        if (inherit) {
            table.applyFormat(cell, this);
        }
        if (tracked) {
            table.sheet.markDirty();
        }
        return cell;
    }

    Cell cellAt(int pos) {
        return new Cell(this, pos);
    }

    /**
     * The cells of the row as they were when first asked for; the list is kept until clearCells,
     * so a walk over it holds while cells are taken out.
     */
    private ArrayList cellList() {
        if (this.cellList == null) {
            this.cellList = new ArrayList();
            for (int i = 0; i < this.cells.count(); i++) {
                this.cellList.add(new Cell(this, i));
            }
        }
        return this.cellList;
    }

    Cell getCell(int index) {
        return (Cell) this.cellList().get(index);
    }

    int cellCount() {
        return this.cellList().size();
    }

    void clearCells() {
        this.cellList = null;
    }

    /**
     * Takes the flags, style and height of src.
     */
    void copyFrom(Row src) {
        CellValue header = src.cells.fetch(new CellValue(), 7);
        this.cells.store(header, 7);
        this.height = header.height;
        this.hidden = (header.flags & HIDDEN) != 0;
    }

    /**
     * Takes count cells out from position pos on; the cells after them move down.
     */
    void shiftCells(int pos, int count) {
        this.cells.removeCells(pos, count);
        this.cellList = null;
    }

    void compact() {
        this.cells.compact();
    }

    boolean hasStyle() {
        return this.getStyle() != 0;
    }

    int getStyle() {
        return this.cells.fetch(new CellValue(), 2).style;
    }

    /**
     * After the row's height was scaled, with fit the row is marked for its height to be fitted
     * again.
     */
    static void applyScale(ColumnData row, boolean fit) {
        if (fit) {
            CellValue header = row.fetch(new CellValue(), 1);
            header.setDirty(true);
            row.store(header, 1);
        }
    }

    /**
     * The room the row at index takes: its height, or 0 when it is hidden.
     */
    static int sizeOf(CellStore store, int index) {
        return (store.flags(index, 0) & HIDDEN) != 0 ? 0 : store.heightAt(index);
    }

    /**
     * The number of cells that hold a value.
     */
    int matchCount() {
        int count = 0;
        for (int i = 0; i < this.cells.count(); i++) {
            if (this.cells.typeAt(i) != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * What finds the row again: its key, then its stamp (the row's id).
     */
    int[] mark() {
        CellValue header = this.cells.fetch(new CellValue(), 0);
        return new int[] {header.key, header.value};
    }

    int number() {
        return this.cells.rowKey();
    }

    IntCursor cells() {
        return this.cells.cursor();
    }

    /**
     * The flag byte of the cell at pos.
     */
    int flags(int pos) {
        return this.cells.getCell(pos, new CellValue()).flags;
    }

    CellValue value(int offset, CellValue into, int flags) {
        return this.cells.getCell(offset, into);
    }
}
