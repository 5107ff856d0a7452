package app.render;

import app.render.common.util.ByteConverter;

/**
 * A text literal (token 23). The legacy layout writes the length in 1 byte and a flags byte (1:
 * two bytes a character), the newer one the length in 2 bytes; the characters follow in UTF-16.
 * Its size is its length in characters.
 */
class Placeholder implements Element3, Invocation {
    private final String text;

    private Placeholder(String text) {
        this.text = text;
    }

    static Element3 of(String text) {
        return new Placeholder(text);
    }

    @Override
    public int getSize() {
        return this.text.length();
    }

    @Override
    public byte getType() {
        return 23;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += 3 + 2 * this.text.length();
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        byte[] b = emitter.buffer;
        int p = emitter.offset;
        b[p++] = 23;
        if (context.legacyFormat) {
            b[p++] = (byte) this.text.length();
            b[p++] = 1;
        } else {
            System.arraycopy(ByteConverter.toBytes((short) this.text.length()), 0, b, p, 2);
            p += 2;
        }
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            b[p++] = (byte) c;
            b[p++] = (byte) (c >> 8);
        }
        emitter.offset = p;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append('"');
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c == '"') {
                b.append('"');
            }
            b.append(c);
        }
        b.append('"');
    }

    @Override
    public Tile compile(char[] source, CompileContext context) {
        return new StringTile(this.text);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        this.appendTo(b);
        return b.toString();
    }
}
