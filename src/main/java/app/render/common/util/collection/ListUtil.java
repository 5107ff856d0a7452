/*
 * Forwards adds to a List or an ItemStore. removeRange clears a subList view, which removes from
 * the backing list and throws IndexOutOfBoundsException when start plus count passes its size.
 */
package app.render.common.util.collection;

import app.render.ItemStore;

import java.util.List;

public class ListUtil {
    public static void add(List list, Object value) {
        list.add(value);
    }

    /**
     * Removes count items from start on.
     */
    public static void removeRange(List list, int start, int count) {
        list.subList(start, start + count).clear();
    }

    public static void add(ItemStore items, Object value) {
        items.add(value);
    }

    public static void append(ItemStore items, Object value) {
        items.add(value);
    }
}
