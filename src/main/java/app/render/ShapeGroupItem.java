package app.render;

/**
 * The icon shown for one threshold of an icon set: the set it comes from and its number there.
 */
class ShapeGroupItem {
    int index;
    int value;

    void setIndex(int index) {
        this.index = index;
    }

    void setValue(int value) {
        this.value = value;
    }
}
