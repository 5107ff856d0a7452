package app.render;

/**
 * A filter that compares with a number, or with a lower and an upper bound.
 */
class NumberFilter {
    int op;
    Double lower;
    Double upper;

    void setOp(int op) {
        this.op = op;
    }

    void setLower(Double lower) {
        this.lower = lower;
    }

    void setUpper(Double upper) {
        this.upper = upper;
    }
}
