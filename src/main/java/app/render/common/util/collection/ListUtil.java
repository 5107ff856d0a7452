package app.render.common.util.collection;

import app.render.ItemStore;

import java.util.List;

public class ListUtil {
    public static void add(List list, Object value) {
        list.add(value);
    }

    public static void add(ItemStore items, Object value) {
        items.add(value);
    }

    public static void append(ItemStore items, Object value) {
        items.add(value);
    }
}
