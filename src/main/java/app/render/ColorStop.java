package app.render;

/**
 * A stop of a ColorScale: its mode and its value, a String or a Double as valueType says.
 */
class ColorStop {
    int mode;
    int valueType;
    Object value;

    void set(int mode, int valueType, Object value) {
        this.mode = mode;
        this.valueType = valueType;
        this.value = value;
    }
}
