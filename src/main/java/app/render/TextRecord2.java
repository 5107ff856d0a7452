package app.render;

/**
 * A connection that imports text (records 538 or 2129): its flags, its characters, its count,
 * its content and its column formats, on top of the connection it wraps.
 */
class TextRecord2 extends BiffRecord {
    int flags;
    int align;
    char ch;
    int count;
    char charA;
    char charB;
    String content;
    ColumnFormatList series;
    boolean autoSized;

    TextRecord2(ConnectionList parent) {
        super(parent);
    }

    static int lookupAlign(int value) {
        return value;
    }

    /**
     * Bit 0 of the flags: the character ch is given.
     */
    boolean isFlagged() {
        return (this.flags & 1) != 0;
    }

    /**
     * Takes over what the wrapped connection holds.
     */
    void wrap(BiffRecord record) {
        this.handler = record.handler;
        this.header = record.header;
        this.major = record.major;
        this.minor = record.minor;
        this.hidden = record.hidden;
        this.x = record.x;
        this.y = record.y;
        this.typeId = record.typeId;
        this.sheetType = record.sheetType;
        this.size = record.size;
        this.orientation = record.orientation;
        this.name = record.name;
        this.refersTo = record.refersTo;
        this.comment = record.comment;
        this.caption = record.caption;
        this.label = record.label;
        this.nameRecord = record.nameRecord;
    }
}
