package app.render;

/**
 * A cell style entry of record 267. mode is its header kind: 1 text entries, 0 raw bytes, any
 * other a typed value; kind is its category; format its text.
 */
class CellFormat {
    int mode;
    boolean shared;
    int kind;
    String format;
    Object value;
    BiffRecord record;

    CellFormat() {
    }

    CellFormat(BiffRecord record) {
        this.record = record;
    }

    /**
     * The reader's name for setting mode.
     */
    void setAlign(int mode) {
        this.mode = mode;
    }

    /**
     * The reader's name for setting shared (8 in the header byte).
     */
    void setLocked(boolean shared) {
        this.shared = shared;
    }

    int getType() {
        return this.mode;
    }

    Object getValue() {
        return this.value;
    }

    String getStringValue() {
        return (String) this.value;
    }

    /**
     * A number format's name for setting format.
     */
    void setPattern(String pattern) {
        this.format = pattern;
    }
}
