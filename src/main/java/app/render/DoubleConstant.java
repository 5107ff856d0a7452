/*
 * Holds a token 30 operand. measure reserves three bytes and emit writes the type byte and then
 * two value bytes, so the two passes must agree on that size for the offsets to line up.
 */
package app.render;

import app.render.common.util.ByteConverter;

/**
 * A whole number from 0 to 65535 (token 30, 2 bytes).
 */
class DoubleConstant implements Element3 {
    private final int value;

    DoubleConstant(int value) {
        this.value = value;
    }

    int getValue() {
        return this.value;
    }

    @Override
    public byte getType() {
        return 30;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += 3;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        emitter.buffer[emitter.offset++] = 30;
        // The cast to short keeps the low 16 bits, so 65535 becomes -1 as a short and its two
        // bytes are the same as those of 65535.
        System.arraycopy(ByteConverter.toBytes((short) this.value), 0, emitter.buffer, emitter.offset, 2);
        emitter.offset += 2;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append(this.value);
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return new IntegerTile(this.value);
    }

    @Override
    public String toString() {
        return Integer.toString(this.value);
    }
}
