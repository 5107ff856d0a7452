/*
 * Replays an operand exactly as its bytes were read. measure and emit advance the same two cursors
 * by the same amounts, so sizing and writing stay aligned, and the text forms decode the literal
 * codes from the token's first byte.
 */
package app.render;

import app.render.common.util.ByteConverter;

/**
 * An operand copied as it was read: its token bytes, and the extra data it owns after the tokens.
 */
class RawOperand implements Element3 {
    private final byte[] token;
    private final byte[] extra;

    RawOperand(byte[] token, byte[] extra) {
        this.token = token;
        this.extra = extra;
    }

    @Override
    public byte getType() {
        return this.token[0];
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        // Only moves the cursors and writes nothing; emit moves them by these same lengths.
        emitter.offset += this.token.length;
        emitter.position += this.extra.length;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        System.arraycopy(this.token, 0, emitter.buffer, emitter.offset, this.token.length);
        emitter.offset += this.token.length;
        // Extra data goes to the separate position cursor, after all tokens, not next to the
        // token.
        System.arraycopy(this.extra, 0, emitter.buffer, emitter.position, this.extra.length);
        emitter.position += this.extra.length;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        // Codes 28 to 31 keep their value right after the code byte; any other code prints as
        // #REF!.
        switch (this.token[0]) {
            case 28:
                b.append(ByteConstant.toText(this.token[1]));
                break;
            case 29:
                b.append(this.token[1] != 0 ? "TRUE" : "FALSE");
                break;
            case 30:
                b.append(ByteConverter.readUnsignedShort(this.token, 1));
                break;
            case 31:
                new LongConstant(ByteConverter.readDouble(this.token, 1)).appendTo(b);
                break;
            default:
                b.append("#REF!");
        }
    }

    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        // Keeps the low five bits and sets 0x20, so code 67 gives 3 | 0x20 = 35, read as a name
        // whose 4-byte index follows the code.
        int base = (this.token[0] & 0x1F) | 0x20;
        if (this.token[0] >= 32 && base == 35) {
            new NameNode(null, ByteConverter.readInt(this.token, 1)).appendSource(source, context, b);
        } else {
            this.appendTo(b);
        }
    }
}
