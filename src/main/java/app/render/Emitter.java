package app.render;

import app.render.common.util.ByteConverter;

/**
 * Where a formula is written: offset is the next token byte, position the next byte of the extra
 * data after the tokens. measure advances both from 0; finish then makes the buffer and points
 * each at its place in it, and emit writes.
 */
class Emitter {
    byte[] buffer;
    int offset;
    int position;

    Emitter() {
    }

    Emitter(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Bare formulas are the tokens and the extra data alone. Otherwise the legacy layout puts a
     * 2-byte token length first, the newer one a 4-byte token length and, after the tokens, a
     * 4-byte length of the extra data.
     */
    void finish(CompileContext context, boolean bare) {
        int tokens = this.offset;
        int extra = this.position;
        if (bare) {
            this.buffer = new byte[tokens + extra];
            this.offset = 0;
        } else if (context.legacyFormat) {
            this.buffer = new byte[2 + tokens + extra];
            System.arraycopy(ByteConverter.toBytes((short) tokens), 0, this.buffer, 0, 2);
            this.offset = 2;
        } else {
            this.buffer = new byte[8 + tokens + extra];
            System.arraycopy(ByteConverter.toBytes(tokens), 0, this.buffer, 0, 4);
            System.arraycopy(ByteConverter.toBytes(extra), 0, this.buffer, 4 + tokens, 4);
            this.offset = 4;
        }
        this.position = this.buffer.length - extra;
    }
}
