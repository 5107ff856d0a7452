package app.render;

/**
 * How a frame's text is drawn: smooth asks for anti-aliased text.
 */
class DisplayOptions {
    boolean smooth;

    boolean isSmooth() {
        return this.smooth;
    }
}
