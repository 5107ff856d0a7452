package app.render;

/**
 * The rows of a row table as they are walked.
 */
interface RowTree {
    /**
     * The rows whose keys lie in start..end (-1 for no bound), walked down when asc is true.
     */
    Cursor3 cursor(int start, int end, boolean asc);
}
