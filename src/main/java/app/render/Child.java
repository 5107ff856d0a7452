package app.render;

/**
 * A child element of a slide, with the margin its slide hands on.
 */
class Child {
    int marginX;

    void setMarginX(int value) {
        this.marginX = value;
    }

    void dispose() {
    }
}
