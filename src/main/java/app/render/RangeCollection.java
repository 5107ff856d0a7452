package app.render;

import java.util.ArrayList;

/**
 * The merged cell ranges of a sheet.
 */
class RangeCollection {
    ArrayList items = new ArrayList();

    void add(Entry range) {
        this.items.add(range);
    }
}
