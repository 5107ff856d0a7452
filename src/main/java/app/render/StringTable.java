package app.render;

import java.util.HashMap;

/**
 * A sheet's format strings by id.
 */
class StringTable {
    HashMap strings = new HashMap();

    /**
     * Null for an id the table does not hold.
     */
    String lookup(short id) {
        return (String) this.strings.get(Integer.valueOf(id));
    }
}
