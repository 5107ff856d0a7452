package app.render;

/**
 * The edit history of a slide.
 */
class History implements EditHistory {
    private Slide owner;

    History(Slide owner) {
        this.owner = owner;
    }

    void dispose() {
        this.owner = null;
    }
}
