package app.render;

/**
 * Record 2151 (the id is this tree's own: no reader here reads it): the relationship id of a
 * style's shared part as a 2-byte count, a flag byte 1 and UTF-16LE.
 */
class SharedRels extends Base {
    private final RelContext context;

    SharedRels(RelContext context) {
        this.context = context;
        setType(2151);
    }

    void init(StyleRef style) {
        byte[] id = TextCodec.getInstance().encode(this.context.idOf(style));
        setLength(3 + id.length);
        this.data = new byte[getLength()];
        this.data[0] = (byte) (id.length / 2);
        this.data[2] = 1;
        System.arraycopy(id, 0, this.data, 3, id.length);
    }
}
