package app.render;

/**
 * The "General" format between the sections written before and after the keyword (each null
 * when there is none); the number is written by DigitFormatter, in the context's numeral style.
 */
class DefaultFormat extends Affix {
    private final Affix head;
    private final Affix tail;
    private final DigitFormatter digits;

    DefaultFormat(FormatContext ctx, Affix head, Affix tail) {
        super(ctx, "General");
        this.head = head;
        this.tail = tail;
        this.digits = new DigitFormatter(ctx);
    }

    @Override
    void format(double value, StringBuilder out) {
        if (this.head != null) {
            this.head.format(value, out);
        }
        // DigitFormatter writes unsigned numbers
        if (value < 0) {
            out.append('-');
        }
        this.digits.format(Math.abs(value), out);
        if (this.tail != null) {
            this.tail.format(value, out);
        }
    }
}
