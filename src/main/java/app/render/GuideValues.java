package app.render;

/**
 * The adjust values of a renderer, by position.
 */
class GuideValues {
    private ShapeRenderer renderer;

    GuideValues(ShapeRenderer renderer) {
        this.renderer = renderer;
    }

    int valueAt(int index) {
        return this.renderer.points[index];
    }
}
