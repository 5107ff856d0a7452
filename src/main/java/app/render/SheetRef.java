package app.render;

/**
 * The sheet a rule refers to.
 */
class SheetRef {
    Document2 target;

    void setTarget(Document2 target) {
        this.target = target;
    }
}
