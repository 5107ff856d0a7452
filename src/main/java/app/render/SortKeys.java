package app.render;

/**
 * The keys that sort entries are ordered by.
 */
class SortKeys {
    /**
     * The whole part of the value.
     */
    static int keyOf(Number value) {
        return value.intValue();
    }
}
