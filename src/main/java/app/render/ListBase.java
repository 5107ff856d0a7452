package app.render;

import java.util.Iterator;

/**
 * A list of items that subclasses hand out as their own item type.
 */
public class ListBase {
    ItemStore items = new ItemStore();

    public Object get(int index) {
        return this.items.get(index);
    }

    public void removeAt(int index) {
        this.items.remove(index);
    }

    int getCount() {
        return this.items.size();
    }

    Iterator iterator() {
        return this.items.iterator();
    }
}
