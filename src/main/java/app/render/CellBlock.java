/*
 * Holds the state of one field as plain mutable fields: its owning sheet and row list, its axis
 * mode, formatting and display flags, its item records and its subtotal bits. Each setter simply
 * stores its argument. The only derived logic is the bit handling in setError, which edits
 * flags.value, and hasOption, which reads one bit of options.
 */
package app.render;

/**
 * A field of a definition, or one of its data fields: its axis (mode 1 row, 2 column, 4 page,
 * 8 data), number format, flags, items (entries) and subtotals (flags).
 */
class CellBlock {
    Sheet owner;
    int index;
    int mode;
    StyleEntry style;
    FormatRef formatRef = new FormatRef();
    boolean hasBorder;
    String extra;
    String extent;
    int group;
    int rowIndex;
    RowBlock currentRow;
    FormulaInfo items;
    SharedFormula range;
    /**
     * Each field gets its own record list, made with this field passed to it.
     */
    RecordList entries = new RecordList(this);
    CellList row;
    CellBlock formula;
    Double ruleValue;
    Book book;
    FieldFlags flags = new FieldFlags();
    /**
     * Read by RecordList.write; no record sets them.
     */
    boolean simple;
    /**
     * Bits read one at a time by hasOption; no method here sets it.
     */
    int options;
    boolean outlined;
    boolean printed;
    boolean locked;
    boolean shadow;
    boolean dataField;
    boolean hidden;
    boolean bold;
    boolean italic;
    boolean underline;
    boolean strike;
    boolean condensed;
    boolean wrap;
    boolean aligned;
    boolean rotated;
    boolean merged;
    boolean borderFlag;
    boolean visible;
    boolean selected;
    boolean visibilityFlag;

    /**
     * The three constructors differ only in whether owner and row are set; every other field keeps
     * its default.
     */
    CellBlock() {
    }

    CellBlock(CellList row) {
        this.row = row;
    }

    CellBlock(Sheet owner, CellList row) {
        this.owner = owner;
        this.row = row;
    }

    RecordList getEntries() {
        return this.entries;
    }

    /**
     * Sets or clears subtotal bit index of flags.
     */
    void setError(int index, boolean set) {
        // Clearing the bit first makes the call repeatable: with index 2 and set true, a value of
        // binary 0001 becomes 0101, and with set false it returns to 0001. An index of 32 or more
        // wraps, since Java shifts an int by index mod 32.
        this.flags.value &= ~(1 << index);
        this.flags.value |= set ? 1 << index : 0;
    }

    /**
     * Whether the field is marked as a data field.
     */
    boolean isSet() {
        return this.dataField;
    }

    boolean isSimple() {
        return this.simple;
    }

    boolean hasOption(int index) {
        // Bits are counted from the lowest: with options 6 (binary 110), index 1 and 2 give true
        // and index 0 gives false.
        return (this.options >> index & 1) != 0;
    }

    void setExtent(String extent) {
        this.extent = extent;
    }

    void setGroup(int group) {
        this.group = group;
    }

    /**
     * The field's position in its list (row).
     */
    void setRow(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    void setPrinted(boolean printed) {
        this.printed = printed;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    void setDataField(boolean dataField) {
        this.dataField = dataField;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    void setItalic(boolean italic) {
        this.italic = italic;
    }

    void setUnderline(boolean underline) {
        this.underline = underline;
    }

    void setStrike(boolean strike) {
        this.strike = strike;
    }

    void setCondensed(boolean condensed) {
        this.condensed = condensed;
    }

    void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    void setAligned(boolean aligned) {
        this.aligned = aligned;
    }

    void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    void setMerged(boolean merged) {
        this.merged = merged;
    }

    void setBorderFlag(boolean borderFlag) {
        this.borderFlag = borderFlag;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setVisibilityFlag(boolean visibilityFlag) {
        this.visibilityFlag = visibilityFlag;
    }
}
