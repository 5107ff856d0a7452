package app.render;

/**
 * The notes of a slide, with the canvas of its last refresh.
 */
class Notes {
    private Slide owner;
    private Canvas canvas;

    Notes(Slide owner) {
        this.owner = owner;
    }

    void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
