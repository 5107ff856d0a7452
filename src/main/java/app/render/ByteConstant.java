package app.render;

/**
 * An error value. As a formula node it is the error token (28) with its code; as a value it is a
 * tile of type 0. Codes: 0 #NULL!, 7 #DIV/0!, 15 #VALUE!, 23 #REF!, 29 #NAME?, 36 #NUM!, 42 #N/A.
 */
class ByteConstant implements Element3, Tile {
    // what a reference that does not fit the grid becomes
    static final ByteConstant ERROR = new ByteConstant((byte) 23);
    // the empty cell, under the name the range cursor reads it by
    static final Tile EMPTY = Tiles.EMPTY;
    // the same, as the positions past a padded iterator's inner read it
    static final Tile BLANK = Tiles.EMPTY;

    private final byte value;

    ByteConstant(byte value) {
        this.value = value;
    }

    byte getValue() {
        return this.value;
    }

    @Override
    public byte getType() {
        return 28;
    }

    @Override
    public int getTileType() {
        return 0;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += 2;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        emitter.buffer[emitter.offset++] = 28;
        emitter.buffer[emitter.offset++] = this.value;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append(toText(this.value));
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return this;
    }

    @Override
    public String toString() {
        return toText(this.value);
    }

    static String toText(byte code) {
        switch (code) {
            case 0:
                return "#NULL!";
            case 7:
                return "#DIV/0!";
            case 15:
                return "#VALUE!";
            case 23:
                return "#REF!";
            case 29:
                return "#NAME?";
            case 36:
                return "#NUM!";
            case 42:
                return "#N/A";
            default:
                return "#ERR" + (code & 0xFF) + "!";
        }
    }
}
