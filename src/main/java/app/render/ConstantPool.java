package app.render;

import java.util.HashMap;

/**
 * What a whole package shares: the bytes of its parts by part name.
 */
class ConstantPool {
    HashMap parts = new HashMap();
    ListBase entries = new ListBase();

    ListBase getEntries() {
        return this.entries;
    }

    /**
     * What the members and nested blocks of code nodes are resolved against.
     */
    ConstantPool getResolver() {
        return this;
    }

    /**
     * Called before each block of option records; the pool keeps nothing per block.
     */
    void reset() {
    }
}
