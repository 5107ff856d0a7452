package app.render;

/**
 * A formatting run: the font the text takes from character start on.
 */
class FormatRun {
    int start;
    ParentRecord font;

    FormatRun(int start, ParentRecord font) {
        this.start = start;
        this.font = font;
    }
}
