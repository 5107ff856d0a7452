package app.render.core.graphics;

import java.util.ArrayList;

/**
 * The drawing objects still registered; one that is released takes itself out.
 */
public class ShapeCache {
    static ArrayList entries = new ArrayList();

    public static void unregister(Object owner) {
        entries.remove(owner);
    }
}
