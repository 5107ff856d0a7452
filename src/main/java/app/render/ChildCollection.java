/*
 * Keeps a slide's children in order in a list; item reads it by position and throws
 * IndexOutOfBoundsException outside 0 to getCount() minus 1.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The child elements of a slide.
 */
class ChildCollection implements Children {
    private Slide owner;
    ArrayList items = new ArrayList();

    ChildCollection(Slide owner) {
        this.owner = owner;
    }

    Iterator iterator() {
        return this.items.iterator();
    }

    int getCount() {
        return this.items.size();
    }

    Child item(int index) {
        return (Child) this.items.get(index);
    }
}
