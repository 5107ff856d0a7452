package app.render;

/**
 * A string item with formatted runs, and fixed entries when it has them (else null).
 */
class RichValue extends FixedValue {
    TextRuns runs;

    RichValue(String text, byte[] fixed, TextRuns runs) {
        super(text, fixed, 0);
        this.runs = runs;
    }
}
