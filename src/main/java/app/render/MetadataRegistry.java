package app.render;

import java.util.HashMap;

/**
 * The codes that metadata names stand for.
 */
class MetadataRegistry {
    static final HashMap codes = new HashMap();

    /**
     * Gives the metadata the code registered for name; an unknown name changes nothing.
     */
    static void resolve(String name, Metadata metadata) {
        Integer code = (Integer) codes.get(name);
        if (code != null) {
            metadata.code = code.intValue();
        }
    }
}
