package app.render;

/**
 * The labels of an axis, with their text frame (kind 13).
 */
class LabelRenderer implements LabelSource {
    TextFrame frame;

    LabelRenderer(Slide context, AxisSettings axis, int kind) {
        this.frame = new TextFrame(context, axis, kind);
    }

    void dispose() {
        this.frame.release();
    }
}
