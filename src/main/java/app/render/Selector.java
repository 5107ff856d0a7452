package app.render;

/**
 * The legend of a slide (kind 8) or the title of an axis (kind 9), with its text frame.
 */
class Selector implements SelectionModel, SelectorSource {
    TextFrame frame;

    Selector(Slide context, Object owner, int kind) {
        this.frame = new TextFrame(context, owner, kind);
    }

    void dispose() {
        this.frame.release();
    }
}
