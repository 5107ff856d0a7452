package app.render;

/**
 * The border of a box: as wide as the box's stroke, and none while that is 0.
 */
class ScaleState {
    private LayoutBox box;

    ScaleState(LayoutBox box) {
        this.box = box;
    }

    boolean isEmpty() {
        return this.box.getStrokeWidth() <= 0.0F;
    }

    float getWidth() {
        return this.box.getStrokeWidth();
    }
}
