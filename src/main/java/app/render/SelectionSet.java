package app.render;

import java.util.ArrayList;

/**
 * The ids a view has selected.
 */
class SelectionSet {
    ArrayList items = new ArrayList();

    int size() {
        return this.items.size();
    }

    /**
     * Drops every entry equal to id.
     */
    void remove(int id) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (((Integer) this.items.get(i)).intValue() == id) {
                this.items.remove(i);
            }
        }
    }
}
