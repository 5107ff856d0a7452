package app.render;

/**
 * A connection (record 201): its versions, flags, place, type, size and strings, and what the
 * records after it fill: its parameters, its extension header and its name.
 */
class BiffRecord {
    ConnectionList parent;
    RecordHandler handler;
    SheetHeader header;
    byte major;
    byte minor;
    boolean hidden;
    short x;
    short y;
    int typeId;
    int sheetType;
    int size;
    int orientation;
    String name;
    String refersTo;
    String comment;
    String caption;
    String label;
    NamedRange nameRecord;

    BiffRecord(ConnectionList parent) {
        this.parent = parent;
    }
}
