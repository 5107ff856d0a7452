package app.render;

/**
 * The view of a slide.
 */
class Zoom implements Viewport {
    private Slide owner;

    Zoom(Slide owner) {
        this.owner = owner;
    }

    void dispose() {
        this.owner = null;
    }
}
