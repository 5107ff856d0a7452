package app.render;

/**
 * A shared string: its text, its formatting runs as pairs of first character and font index, and
 * how many cells refer to it.
 */
class Annotation {
    String text;
    int[] runs = new int[0];
    int refCount;

    /**
     * True when the other has the same text and runs.
     */
    boolean sameAs(Annotation other) {
        return this.text.equals(other.text) && java.util.Arrays.equals(this.runs, other.runs);
    }
}
