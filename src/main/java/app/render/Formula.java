package app.render;

/**
 * A named formula and its token bytes.
 */
class Formula {
    String name;
    byte[] data;

    byte[] getData() {
        return this.data;
    }
}
