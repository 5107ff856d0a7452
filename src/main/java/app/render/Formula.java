package app.render;

/**
 * A named formula, its token bytes and the layout it gives.
 */
class Formula {
    String name;
    byte[] data;
    Layout layout;
    // Set when what the formula reads has changed, so its result must be worked out again.
    boolean invalid;

    byte[] getData() {
        return this.data;
    }

    Layout getLayout() {
        return this.layout;
    }

    void invalidate() {
        this.invalid = true;
    }
}
