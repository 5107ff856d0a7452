package app.render;

/**
 * Maps an internal record type to the id that is stored; they are the same number.
 */
class RecordIds {
    static int idOf(int type) {
        return type;
    }
}
