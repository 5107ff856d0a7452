package app.render;

import java.util.ArrayList;

/**
 * The formatted runs of a string item, with the font id and style byte its first run gives.
 */
class TextRuns {
    RunList runs;
    int fontId;
    byte style;

    /**
     * Fits formatting runs (FormatRun) to a text of length characters in place: runs that start at
     * or past its end are dropped and, when fromStart is set, a run in font is put first if none
     * starts at 0.
     */
    static void normalize(ArrayList runs, int length, ParentRecord font, boolean fromStart) {
        for (int i = runs.size() - 1; i >= 0; i--) {
            if (((FormatRun) runs.get(i)).start >= length) {
                runs.remove(i);
            }
        }
        if (fromStart && (runs.size() == 0 || ((FormatRun) runs.get(0)).start > 0)) {
            runs.add(0, new FormatRun(0, font));
        }
    }
}
