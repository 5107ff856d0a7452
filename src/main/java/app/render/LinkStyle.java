package app.render;

/**
 * Whether a data bar has a colour of its own for this part (kind 1), and that colour.
 */
class LinkStyle {
    int kind;
    Value rule = new Value(true);

    void setValue(int kind) {
        this.kind = kind;
    }

    int getKind() {
        return this.kind;
    }

    Value getRule() {
        return this.rule;
    }
}
