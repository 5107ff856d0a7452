package app.render;

/**
 * One token of a formula: its kind (1 a list of references, 5 a literal, 0 anything else) and
 * its value.
 */
class FormulaToken {
    int kind;
    Object value;

    FormulaToken(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    int getKind() {
        return this.kind;
    }

    Object getValue() {
        return this.value;
    }
}
