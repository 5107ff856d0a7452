package app.render;

/**
 * A value written in a formula: a text or a number.
 */
class LiteralValue {
    Object value;

    LiteralValue(Object value) {
        this.value = value;
    }

    Object getValue() {
        return this.value;
    }
}
