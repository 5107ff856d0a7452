package app.render;

/**
 * Maps between a cell style's category and the id stored in its record; they are the same number.
 */
class RecordFactory {
    static int lookup(int category) {
        return category;
    }
}
