package app.render;

import java.util.ArrayList;

/**
 * A cell: where it stands (its column and row), its style, its value and the kind of value (1
 * number, 2 boolean, 3 error code, 4 text or shared string, 6 integer), formula bytes and the
 * formulas that cover ranges from it. A cell of a row table reads and writes its kind and style in
 * its row, and the rest in the sheet's cell factory, where its slot's value points.
 */
class Cell {
    int column;
    int row;
    int styleIndex;
    int valueType;
    Object value;
    byte[] bytes;
    ArrayList payloads = new ArrayList();
    CellFlags flags = new CellFlags();
    // A cell of a row table: its row, or, once detached, the values it took.
    Row owner;
    CellValue data;

    Cell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /**
     * The cell at position pos of a row; it is found again by its column when cells come or go.
     */
    Cell(Row owner, int pos) {
        this.owner = owner;
        this.column = owner.cells.keyAt(pos);
        this.row = owner.number();
    }

    int getColumn() {
        return this.column;
    }

    int getRow() {
        return this.row;
    }

    void setStyleIndex(int styleIndex) {
        if (this.owner != null) {
            this.setStyle(styleIndex);
        } else {
            this.styleIndex = styleIndex;
        }
    }

    void setProperty(int valueType, Object value) {
        Cell contents = this.contents(true);
        contents.valueType = valueType;
        contents.value = value;
        if (this.owner != null) {
            CellValue slot = this.read();
            slot.type = valueType;
            this.write(slot);
        }
    }

    /**
     * With addReference, a shared string counts one more cell.
     */
    void setProperty(int valueType, Annotation value, boolean addReference) {
        this.setProperty(valueType, value);
        if (addReference) {
            value.refCount++;
        }
    }

    void setText(String text) {
        this.setProperty(4, text);
    }

    void setBytes(byte[] bytes) {
        this.contents(true).bytes = bytes;
    }

    void add(Payload payload) {
        this.contents(true).payloads.add(payload);
    }

    CellFlags getFlags() {
        return this.contents(true).flags;
    }

    /**
     * The value the cell holds; it reads the same in every view.
     */
    Object getValue(ViewChange viewChange) {
        Cell contents = this.contents(false);
        return contents == null ? null : contents.value;
    }

    /**
     * What the cell holds beyond its slot: the cell itself when it stands in no row, else the
     * entry its slot's value points to, made with make when there is none.
     */
    private Cell contents(boolean make) {
        if (this.owner == null) {
            return this;
        }
        CellFactory factory = this.owner.sheet.getCellFactory();
        CellValue slot = this.read();
        if (slot.value == 0) {
            if (!make) {
                return null;
            }
            slot.value = factory.add(new Cell(this.column, this.row));
            this.write(slot);
        }
        return factory.contents(slot.value);
    }

    /**
     * Takes the value, formula bytes, payloads and flags of from.
     */
    private void take(Cell from) {
        Cell contents = this.contents(true);
        contents.value = from.value;
        contents.bytes = from.bytes;
        contents.payloads = new ArrayList(from.payloads);
        contents.flags.setFlag(from.flags.flag);
    }

    int column() {
        return this.column;
    }

    private int position() {
        return this.owner.cells.find(this.column);
    }

    private CellValue read() {
        return this.owner != null ? this.owner.cells.getCell(this.position(), new CellValue()) : this.data;
    }

    private void write(CellValue value) {
        if (this.owner != null) {
            this.owner.cells.setCell(this.position(), value);
        } else {
            this.data = value;
        }
    }

    void setStyle(int style) {
        CellValue value = this.read();
        value.style = style;
        this.write(value);
        this.styleIndex = style;
    }

    /**
     * Empties the cell; its style stays.
     */
    void reset() {
        CellValue value = this.read();
        value.type = 0;
        value.value = 0;
        value.flags = 0;
        this.write(value);
    }

    /**
     * Takes the cell out of its row, keeping its values.
     */
    void detach() {
        Cell contents = this.contents(false);
        this.data = this.read();
        this.owner.cells.removeCells(this.position(), 1);
        this.owner = null;
        if (contents != null) {
            this.take(contents);
        }
    }

    /**
     * Takes the value, type, style and flags of src.
     */
    void copyFrom(Cell src, int count, CopyOptions options) {
        CellValue value = src.read();
        CellValue copy = new CellValue();
        copy.key = this.column;
        copy.type = value.type;
        copy.style = value.style;
        copy.flags = value.flags;
        this.write(copy);
        if (value.value != 0) {
            this.take(src.contents(false));
        }
    }

    /**
     * Cells at or right of column from move by delta columns. A flagged cell among them holds a
     * formula, whose result is then worked out again.
     */
    static void shift(ColumnData row, int pos, int from, int delta, Calculation calc, boolean refresh) {
        if (refresh && delta != 0 && row.keyAt(pos) >= from
            && row.getCell(pos, new CellValue()).flags != 0) {
            calc.getEngine().refresh();
        }
    }
}
