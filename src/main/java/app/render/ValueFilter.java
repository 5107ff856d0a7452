package app.render;

/**
 * A filter that compares with a value by an operator.
 */
class ValueFilter {
    boolean flagA;
    boolean flagB;
    int op;
    Double value;

    ValueFilter(boolean flagA, boolean flagB, int op) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.op = op;
    }

    void setValue(Double value) {
        this.value = value;
    }
}
