package app.render;

import java.util.ArrayList;

/**
 * The items of one block of an option set.
 */
class Buffer {
    ArrayList items = new ArrayList();

    int getCount() {
        return this.items.size();
    }

    OptionItem get(int index) {
        return (OptionItem) this.items.get(index);
    }
}
