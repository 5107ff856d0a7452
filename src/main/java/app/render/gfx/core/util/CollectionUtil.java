package app.render.gfx.core.util;

import java.util.ArrayList;

public class CollectionUtil {
    public static void add(ArrayList list, Object item) {
        list.add(item);
    }
}
