package app.render;

/**
 * A value to sort, with its sort key once worked out (-1 until then).
 */
class SortEntry {
    Number value;
    int sortKey = -1;

    SortEntry(Number value) {
        this.value = value;
    }
}
