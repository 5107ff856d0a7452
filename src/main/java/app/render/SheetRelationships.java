package app.render;

/**
 * Record 2150 (the id is this tree's own: no reader here reads it): a flag byte, 1 for a shared
 * sheet, then the sheet's relationship id as a 2-byte count, a flag byte 1 and UTF-16LE.
 */
class SheetRelationships extends Base {
    private final RelContext context;

    SheetRelationships(RelContext context) {
        this.context = context;
        setType(2150);
    }

    void init(SheetInfo sheet, boolean shared) {
        byte[] id = TextCodec.getInstance().encode(this.context.idOf(sheet));
        setLength(4 + id.length);
        this.data = new byte[getLength()];
        this.data[0] = (byte) (shared ? 1 : 0);
        this.data[1] = (byte) (id.length / 2);
        this.data[3] = 1;
        System.arraycopy(id, 0, this.data, 4, id.length);
    }
}
