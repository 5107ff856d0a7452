package app.render.stream.maps;

import java.util.HashMap;

public class MapFactory {
    /**
     * A new empty map.
     */
    public static HashMap create() {
        return new HashMap();
    }
}
