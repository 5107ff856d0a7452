package app.render;

import java.util.ArrayList;

/**
 * Fields of a definition, in the order they were added; find takes that position.
 */
class CellList {
    ArrayList items = new ArrayList();

    int size() {
        return this.items.size();
    }

    void add(CellBlock block) {
        this.items.add(block);
    }

    CellBlock find(int index) {
        return (CellBlock) this.items.get(index);
    }

    int getBlockCount() {
        return this.items.size();
    }
}
