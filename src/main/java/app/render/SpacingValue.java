package app.render;

/**
 * The spacing bits of a text style; 0 until set.
 */
class SpacingValue {
    int value;

    int getValue() {
        return this.value;
    }
}
