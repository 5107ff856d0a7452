package app.render;

/**
 * A number format built by PatternParser: writes a number, or a text value, as its pattern says.
 */
abstract class Format {
    /**
     * 1 for a text section, 0 for the others.
     */
    int getKind() {
        return 0;
    }

    abstract void format(double value, StringBuilder out);

    /**
     * Text values are written as they are unless a text section formats them.
     */
    void formatText(String text, StringBuilder out) {
        out.append(text);
    }

    /**
     * The colour a bracket code gives the section that formats value, or null.
     */
    abstract Color getColor(double value);
}
