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

    int getType() {
        return this.mode;
    }

    Object getValue() {
        return this.value;
    }

    String getStringValue() {
        return (String) this.value;
    }
}
