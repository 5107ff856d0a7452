package app.render;

/**
 * The gestures of a slide, with the text frame of its kind (10).
 */
class Gesture implements Gestures {
    TextFrame frame;

    Gesture(Slide context, Object owner, int kind) {
        this.frame = new TextFrame(context, owner, kind);
    }

    void dispose() {
        this.frame.release();
    }
}
