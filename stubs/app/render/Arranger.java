package app.render;

/**
 * STAND-IN. Lays out a slide of any other shape type, and holds the margin a frame keeps from
 * each edge of its slide (5, the value TextFrame's comments work with). Left out: the layout
 * itself; arrange leaves the slide and its frames as they are.
 */
class Arranger {
    static int margin = 5;

    static void arrange(Slide slide) {
    }
}
