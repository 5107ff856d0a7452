package app.render;

import java.util.ArrayList;

/**
 * A paragraph being laid out: the runs still to place, in order, and its format. Lines take runs
 * from the front.
 */
class LayoutFormat {
    ArrayList runs = new ArrayList();
    ParagraphFormat format = new ParagraphFormat();
    boolean keepEmptyRuns;

    ArrayList getRuns() {
        return this.runs;
    }

    ParagraphFormat getFormat() {
        return this.format;
    }
}
