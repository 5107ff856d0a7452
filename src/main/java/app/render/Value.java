package app.render;

/**
 * A colour as records store it: empty, or of a kind (2 RGB, 3 palette index, 4 theme colour)
 * with its number and, for theme colours, a tint from -1 to 1.
 */
class Value {
    boolean empty;
    int kind;
    int value;
    double tint;
    Value parent;

    Value(boolean empty) {
        this.empty = empty;
    }

    void setEmpty(boolean empty) {
        this.empty = empty;
    }

    void setInt(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    void setDouble(double tint) {
        this.tint = tint;
    }

    /**
     * The colour this slot takes its value from.
     */
    void setParent(Value parent) {
        this.parent = parent;
    }
}
