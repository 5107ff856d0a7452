/*
 * Builds a one-operand formula node that writes its code after its operand's tokens. Compiling
 * runs in two passes over the same tree: measure adds up the bytes, then emit writes them. Each
 * pass works on the operand first and may take a replacement node from it. appendSource turns the
 * node back into formula text with the sign, percent or brackets in place.
 */
package app.render;

/**
 * A one-operand operator (tokens 18 to 21: plus, minus, percent, parentheses), written after its
 * operand.
 */
class UnaryNode implements Element3 {
    private final byte code;
    private Element3 operand;

    /**
     * The constructor is private so the code can only be one of 18 to 21, through the four
     * factories.
     */
    private UnaryNode(int code) {
        this.code = (byte) code;
    }

    static UnaryNode plus() {
        return new UnaryNode(18);
    }

    static UnaryNode minus() {
        return new UnaryNode(19);
    }

    static UnaryNode percent() {
        return new UnaryNode(20);
    }

    static UnaryNode parens() {
        return new UnaryNode(21);
    }

    /**
     * measure, emit and appendSource all go straight to the operand, so it has to be set before
     * any of them.
     */
    void setOperand(Element3 operand) {
        this.operand = operand;
    }

    @Override
    public byte getType() {
        return this.code;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        // The operand may hand back a replacement, which is kept; a null from it fails this node
        // too. If the operand takes 3 bytes, the offset moves on by 4.
        this.operand = this.operand.measure(source, context, emitter);
        if (this.operand == null) {
            return null;
        }
        emitter.offset += 1;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        // The operand's tokens come before the code, so -A1 is written as A1's tokens followed by
        // 19.
        this.operand = this.operand.emit(source, context, emitter);
        if (this.operand == null) {
            return null;
        }
        emitter.buffer[emitter.offset++] = this.code;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        this.appendSource(null, null, b);
    }

    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        // 18 and 19 are signs put before the operand, 21 wraps it in brackets and 20 puts '%'
        // after it, so the percent of 5 reads "5%".
        if (this.code == 18) {
            b.append('+');
        } else if (this.code == 19) {
            b.append('-');
        } else if (this.code == 21) {
            b.append('(');
        }
        // With no context there is no source to read from, so the operand writes itself through
        // appendTo.
        if (context == null) {
            this.operand.appendTo(b);
        } else {
            this.operand.appendSource(source, context, b);
        }
        if (this.code == 20) {
            b.append('%');
        } else if (this.code == 21) {
            b.append(')');
        }
    }
}
