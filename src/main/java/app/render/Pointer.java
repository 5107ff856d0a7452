package app.render;

/**
 * The pointer tools of a slide.
 */
class Pointer implements Tools {
    private Slide owner;

    Pointer(Slide owner) {
        this.owner = owner;
    }

    void dispose() {
        this.owner = null;
    }
}
