package app.render;

import java.util.Iterator;

/**
 * Requests picked from under one request, in order.
 */
abstract class ElementList {
    ElementList(Request parent) {
    }

    public abstract int size();

    public abstract Request getChild(int index);

    /**
     * The first request named name, or null.
     */
    public abstract Request findChild(String name);

    public abstract Iterator iterator();
}
