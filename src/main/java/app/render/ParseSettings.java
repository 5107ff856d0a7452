package app.render;

import java.util.HashMap;

/**
 * Maps the style indexes a file uses to the document's.
 */
class ParseSettings {
    HashMap idMap = new HashMap();

    HashMap idMap() {
        return this.idMap;
    }

    /**
     * Returns -1 for an index the map does not hold.
     */
    int mapIndex(int index) {
        Integer mapped = (Integer) this.idMap.get(Integer.valueOf(index));
        return mapped == null ? -1 : mapped.intValue();
    }
}
