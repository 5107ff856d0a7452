package app.render;

/**
 * One laid-out item: its title and the paint it is drawn with.
 */
class Series {
    String title;
    Paint paint;
}
