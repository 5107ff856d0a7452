/*
 * Builds binary-operator nodes for a formula tree, with one factory per operator that pairs a
 * token code with the text it prints. A parser fills left and right through the setters. measure
 * and emit then walk the tree in postfix order: left subtree, right subtree, then one byte for the
 * operator. measure must run first, because emit writes at emitter.offset into a buffer that
 * Emitter.finish sizes from the counts measure made.
 */
package app.render;

/**
 * A binary operator (tokens 3 to 17) with its two operands, written after them. A union (16) of
 * more than two operands is a chain of unions down its right side.
 */
class ElementChain implements Element3 {
    /**
     * This token byte is written after both operands. Codes 3 to 17 fit a signed byte unchanged.
     */
    private final byte code;
    private final String symbol;
    private Element3 left;
    private Element3 right;

    private ElementChain(int code, String symbol) {
        this.code = (byte) code;
        this.symbol = symbol;
    }

    static ElementChain add() {
        return new ElementChain(3, "+");
    }

    static ElementChain subtract() {
        return new ElementChain(4, "-");
    }

    static ElementChain multiply() {
        return new ElementChain(5, "*");
    }

    static ElementChain divide() {
        return new ElementChain(6, "/");
    }

    static ElementChain power() {
        return new ElementChain(7, "^");
    }

    static ElementChain concat() {
        return new ElementChain(8, "&");
    }

    static ElementChain lessThan() {
        return new ElementChain(9, "<");
    }

    static ElementChain lessEqual() {
        return new ElementChain(10, "<=");
    }

    static ElementChain equal() {
        return new ElementChain(11, "=");
    }

    static ElementChain greaterEqual() {
        return new ElementChain(12, ">=");
    }

    static ElementChain greaterThan() {
        return new ElementChain(13, ">");
    }

    static ElementChain notEqual() {
        return new ElementChain(14, "<>");
    }

    /**
     * This operator prints as a single space, the operator written between two ranges.
     */
    static ElementChain intersect() {
        return new ElementChain(15, " ");
    }

    static ElementChain union() {
        return new ElementChain(16, ",");
    }

    static ElementChain range() {
        return new ElementChain(17, ":");
    }

    void setLeft(Element3 left, CompileContext context) {
        this.left = left;
    }

    void setRight(Element3 right, CompileContext context) {
        this.right = right;
    }

    Element3 getFirst() {
        return this.left;
    }

    Element3 getRest() {
        return this.right;
    }

    @Override
    public byte getType() {
        return this.code;
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        // An operand may hand back a different node to keep, so the field takes the result. A null
        // from either side stops the walk before the right operand or the operator is counted.
        this.left = this.left.measure(source, context, emitter);
        if (this.left == null) {
            return null;
        }
        this.right = this.right.measure(source, context, emitter);
        if (this.right == null) {
            return null;
        }
        // The operator takes exactly one token byte, added after both operands have counted their
        // own.
        emitter.offset += 1;
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        this.left = this.left.emit(source, context, emitter);
        if (this.left == null) {
            return null;
        }
        this.right = this.right.emit(source, context, emitter);
        if (this.right == null) {
            return null;
        }
        // Writing the operator last makes the stream postfix: A1+B1 comes out as A1's tokens, B1's
        // tokens, then 3.
        emitter.buffer[emitter.offset++] = this.code;
        return this;
    }

    @Override
    public void appendTo(StringBuilder b) {
        // This prints infix with no spaces or parentheses, so nesting shows only in the tree. A
        // multiply whose left operand is an add of 1 and 2 prints as 1+2*3.
        this.left.appendTo(b);
        b.append(this.symbol);
        this.right.appendTo(b);
    }

    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        // The order is the same as appendTo, but each operand may print from the source text and
        // context.
        this.left.appendSource(source, context, b);
        b.append(this.symbol);
        this.right.appendSource(source, context, b);
    }
}
