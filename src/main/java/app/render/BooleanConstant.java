package app.render;

/**
 * TRUE or FALSE: the boolean token (29) as a formula node, a tile of type 1 as a value.
 */
class BooleanConstant implements Element3, Tile {
    static final BooleanConstant TRUE = new BooleanConstant(true);
    static final BooleanConstant FALSE = new BooleanConstant(false);
    // the empty cell, what a search that finds nothing gives
    static final Tile EMPTY = Tiles.EMPTY;

    private final boolean value;

    BooleanConstant(boolean value) {
        this.value = value;
    }

    boolean getValue() {
        return this.value;
    }

    @Override
    public byte getType() {
        return 29;
    }

    @Override
    public int getTileType() {
        return 1;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += 2;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        emitter.buffer[emitter.offset++] = 29;
        emitter.buffer[emitter.offset++] = (byte) (this.value ? 1 : 0);
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append(this.value ? "TRUE" : "FALSE");
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return this;
    }

    @Override
    public String toString() {
        return this.value ? "TRUE" : "FALSE";
    }
}
