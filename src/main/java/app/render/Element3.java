package app.render;

/**
 * A node of a formula's expression tree. Type codes: the token code the node writes (16 a union
 * chain, 22 a missing argument, 23 text, 28 an error, 29 a boolean, 30 and 31 numbers, 32 an
 * array, ...), -1 a node that must be resolved first. measure sizes the node into an Emitter, emit
 * then writes it; both return the node to keep, or null when it cannot be written.
 */
interface Element3 {
    byte getType();

    /**
     * -8 for a name; an array answers 96.
     */
    default int getKind() {
        return 0;
    }

    default Element3 resolve(char[] source, CompileContext context) {
        return this;
    }

    Element3 measure(char[] source, CompileContext context, Emitter emitter);

    Element3 emit(char[] source, CompileContext context, Emitter emitter);

    void appendTo(StringBuilder b);

    default void appendSource(char[] source, CompileContext context, StringBuilder b) {
        this.appendTo(b);
    }

    default boolean setContent(Element3 content, CompileContext context) {
        return false;
    }

    /**
     * The node's value; only constants have one, the others give null.
     */
    default Tile compile(char[] source, CompileContext context) {
        return null;
    }

    default boolean isConstant() {
        return false;
    }

    default boolean hasRows() {
        return false;
    }
}
