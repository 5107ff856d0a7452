package app.render;

/**
 * What a ClassFileParser reads against: the pool whose entries the values refer to.
 */
class ClassContext {
    ConstantPool constantPool;

    /**
     * The pool entry at index.
     */
    Object lookup(int index) {
        return this.constantPool.getEntries().get(index);
    }
}
