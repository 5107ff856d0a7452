package app.render;

/**
 * The line-end markers of a drawing; no arrowhead while none is set.
 */
class Markers {
    Arrowhead arrowhead;

    Arrowhead getArrowhead() {
        return this.arrowhead;
    }
}
