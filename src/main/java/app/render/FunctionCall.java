package app.render;

import app.render.common.util.ByteConverter;

/**
 * A function call, written after its arguments. A function with a fixed number of arguments is
 * token 33 with the function id; any other is token 34 with the argument count and the id, both
 * in the class of the token the call was read with, or in the value class (plus 32) when
 * compiled. A raw call writes the token it was read with, the id in its last two bytes; id 255
 * calls the function its first argument names.
 */
class FunctionCall implements Element3 {
    private final FunctionInfo function;
    private final byte[] token;
    private final Element3[] args;
    private final int tokenClass;

    FunctionCall(FunctionInfo function, byte[] token, Element3[] args, int tokenClass) {
        this.function = function;
        this.token = token;
        this.args = args;
        this.tokenClass = tokenClass;
    }

    private boolean isFixed() {
        return this.function.getSpec().getMinParams() == this.function.getSpec().getMaxParams();
    }

    @Override
    public byte getType() {
        if (this.token != null) {
            return (byte) ((this.token[0] & 0x1F) | 0x20);
        }
        return (byte) (this.isFixed() ? 33 : 34);
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        for (int i = 0; i < this.args.length; i++) {
            this.args[i] = this.args[i].measure(source, context, emitter);
            if (this.args[i] == null) {
                return null;
            }
        }
        if (this.token != null) {
            emitter.offset += this.token.length;
        } else {
            emitter.offset += this.isFixed() ? 3 : 4;
        }
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        for (int i = 0; i < this.args.length; i++) {
            this.args[i] = this.args[i].emit(source, context, emitter);
            if (this.args[i] == null) {
                return null;
            }
        }
        byte[] b = emitter.buffer;
        if (this.token != null) {
            System.arraycopy(this.token, 0, b, emitter.offset, this.token.length);
            emitter.offset += this.token.length;
            return this;
        }
        if (this.isFixed()) {
            b[emitter.offset++] = (byte) (this.tokenClass | 1);
        } else {
            b[emitter.offset++] = (byte) (this.tokenClass | 2);
            b[emitter.offset++] = (byte) this.args.length;
        }
        System.arraycopy(ByteConverter.toBytes((short) this.function.getId()), 0, b, emitter.offset, 2);
        emitter.offset += 2;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        this.appendSource(null, null, b);
    }

    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        int first = 0;
        if (this.function != null) {
            b.append(this.function.getName());
        } else {
            int id = ByteConverter.readUnsignedShort(this.token, this.token.length - 2) & 0x7FFF;
            FunctionInfo known = FunctionInfo.byId(id);
            if (id == 255 && this.args.length > 0) {
                append(this.args[0], source, context, b);
                first = 1;
            } else if (known != null) {
                b.append(known.getName());
            } else {
                b.append("FUNC").append(id);
            }
        }
        b.append('(');
        for (int i = first; i < this.args.length; i++) {
            if (i > first) {
                b.append(',');
            }
            append(this.args[i], source, context, b);
        }
        b.append(')');
    }

    private static void append(Element3 node, char[] source, CompileContext context, StringBuilder b) {
        if (context == null) {
            node.appendTo(b);
        } else {
            node.appendSource(source, context, b);
        }
    }
}
