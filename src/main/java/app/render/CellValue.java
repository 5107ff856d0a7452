package app.render;

/**
 * The values of a row or a cell as they are read from and written to the store: the key (row or
 * column), the value (a row's id, a cell's value), type, style, flags and height. id is the column
 * a lookup asks for.
 */
class CellValue {
    // The flag of a row whose height is to be fitted to its cells again.
    static final byte FIT = 1;

    int key;
    int id;
    int value;
    int type;
    int style;
    byte flags;
    int height;

    /**
     * A new row: its id is its number, and it has the sheet's default height.
     */
    void init(int row, SheetContext sheet) {
        this.key = row;
        this.value = row;
        this.height = sheet.defaultValue();
    }

    static boolean hasFlag(byte flags) {
        return (flags & FIT) != 0;
    }

    static byte withFlag(byte flags, boolean on) {
        return on ? (byte) (flags | FIT) : (byte) (flags & ~FIT);
    }

    boolean isDirty() {
        return hasFlag(this.flags);
    }

    void setDirty(boolean dirty) {
        this.flags = withFlag(this.flags, dirty);
    }
}
