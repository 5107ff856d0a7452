package app.render;

/**
 * An argument left out of a call (token 22), and the empty item of an array (a tile of type 10).
 */
class MissingArgument implements Element3, Tile {
    static final MissingArgument INSTANCE = new MissingArgument();

    @Override
    public byte getType() {
        return 22;
    }

    @Override
    public int getTileType() {
        return 10;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += 1;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        emitter.buffer[emitter.offset++] = 22;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return this;
    }

    @Override
    public String toString() {
        return "";
    }
}
