/*
 * A formula number literal kept as a double. measure advances the emitter's offset by the 9 bytes
 * that emit later writes: token 31, then the 8 bytes ByteConverter gives for the value. appendTo
 * and toString print it as text, and compile turns it into an IntegerTile.
 */
package app.render;

import app.render.common.util.ByteConverter;

/**
 * A number (token 31, an 8-byte double).
 */
class LongConstant implements Element3 {
    private final double value;

    LongConstant(double value) {
        this.value = value;
    }

    double getValue() {
        return this.value;
    }

    @Override
    public byte getType() {
        return 31;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        // One token byte plus eight value bytes, the same count emit writes.
        emitter.offset += 9;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        emitter.buffer[emitter.offset++] = 31;
        System.arraycopy(ByteConverter.toBytes(this.value), 0, emitter.buffer, emitter.offset, 8);
        emitter.offset += 8;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        // whole numbers print without a fraction
        if (this.value == Math.rint(this.value) && Math.abs(this.value) < 1e15) {
            // For 3.0 this appends 3, while 2.5 and 1e15 take the double branch.
            b.append((long) this.value);
        } else {
            b.append(this.value);
        }
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return new IntegerTile(this.value);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        this.appendTo(b);
        return b.toString();
    }
}
