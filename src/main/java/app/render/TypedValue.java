package app.render;

/**
 * A value of a code node: its id, what it refers to, its type and the value.
 */
class TypedValue {
    int id;
    Object ref;
    int type;
    Object value;

    TypedValue(int id) {
        this.id = id;
    }
}
