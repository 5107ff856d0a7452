package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The items of a ListBase. get returns the type the caller expects, so a list of one kind of
 * item hands it out without a cast.
 */
public class ItemStore {
    private final ArrayList list = new ArrayList();

    public void add(Object value) {
        this.list.add(value);
    }

    void add(int index, Object value) {
        this.list.add(index, value);
    }

    <T> T get(int index) {
        return (T) this.list.get(index);
    }

    Object remove(int index) {
        return this.list.remove(index);
    }

    boolean remove(Object value) {
        return this.list.remove(value);
    }

    int size() {
        return this.list.size();
    }

    Iterator iterator() {
        return this.list.iterator();
    }
}
