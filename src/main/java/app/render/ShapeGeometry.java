package app.render;

/**
 * A preset geometry: which variant of the shape, and its adjust values.
 */
class ShapeGeometry {
    int variant;
    AdjustValues adjustments;

    AdjustValues getAdjustments() {
        return this.adjustments;
    }
}
