package app.render;

/**
 * STAND-IN. Draws the body of a slide: in the full program, its plot area, series, axes and
 * legend. Left out: all of that drawing; refresh draws nothing, so a refreshed slide shows only
 * what Slide draws itself (its child slides and its centred label).
 */
class Refresher {
    static void refresh(Canvas graphics, Slide slide) {
    }
}
