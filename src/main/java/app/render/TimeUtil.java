package app.render;

/**
 * The screen the rows are laid out for.
 */
class TimeUtil {
    /**
     * Dots per inch; divided by 1440 (twips to an inch) it gives pixels to a twip.
     */
    static int dotsPerInch() {
        return 96;
    }
}
