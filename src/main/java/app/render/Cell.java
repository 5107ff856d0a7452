package app.render;

import java.util.ArrayList;

/**
 * A cell: where it stands (column is the first number its factory gets, row the second), its
 * style, its value and the kind of value (1 number, 2 boolean, 3 error code, 4 text or shared
 * string, 6 integer), formula bytes and the formulas that cover ranges from it.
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

    Cell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    int getColumn() {
        return this.column;
    }

    int getRow() {
        return this.row;
    }

    void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    void setProperty(int valueType, Object value) {
        this.valueType = valueType;
        this.value = value;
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
        this.bytes = bytes;
    }

    void add(Payload payload) {
        this.payloads.add(payload);
    }

    CellFlags getFlags() {
        return this.flags;
    }
}
