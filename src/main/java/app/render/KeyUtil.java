package app.render;

/**
 * The key under which an entry is cached, from the code its record stores.
 */
class KeyUtil {
    static String fromCode(int code) {
        return Integer.toString(code);
    }
}
