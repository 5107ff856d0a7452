package app.render;

/**
 * STAND-IN. Lays out a slide of a text shape type. Left out: the layout itself; align leaves the
 * slide and its frames as they are.
 */
class Aligner {
    static void align(Slide slide) {
    }
}
