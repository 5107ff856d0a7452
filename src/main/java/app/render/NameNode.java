package app.render;

import app.render.common.util.ByteConverter;

/**
 * A defined name by its index, counted from 1: token 35 with the index in 4 bytes, or, with the
 * sheet index of the book it is in, token 57.
 */
class NameNode implements Element3 {
    final TokenBytes sheet;
    private final int index;

    NameNode(TokenBytes sheet, int index) {
        this.sheet = sheet;
        this.index = index;
    }

    @Override
    public byte getType() {
        return (byte) (this.sheet == null ? 35 : 57);
    }

    @Override
    public int getKind() {
        return -8;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += this.sheet == null ? 5 : 7;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        byte[] b = emitter.buffer;
        b[emitter.offset++] = this.getType();
        if (this.sheet != null) {
            System.arraycopy(this.sheet.bytes, 0, b, emitter.offset, 2);
            emitter.offset += 2;
        }
        System.arraycopy(ByteConverter.toBytes(this.index), 0, b, emitter.offset, 4);
        emitter.offset += 4;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append("#NAME?");
    }

    /**
     * The name's text from the book's names, when the name is in this book.
     */
    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        NamedRanges names = context.workbook == null ? null : context.workbook.getNames();
        boolean local = this.sheet == null || this.sheet.kind(context) != 0;
        if (names == null || !local || this.index < 1 || this.index > names.items.size()) {
            this.appendTo(b);
            return;
        }
        b.append(((NamedRange) names.items.get(this.index - 1)).name);
    }
}
