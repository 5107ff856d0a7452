package app.render;

/**
 * A date or time section in the simple form, or one of the system date and time codes; years
 * are shifted by yearOffset.
 */
class MultiLetterFormat extends PlainFormat {
    MultiLetterFormat(FormatContext ctx, String pattern, int yearOffset) {
        super(ctx, pattern, yearOffset);
    }

    /**
     * The same section with years counted in the calendar that the context's flags name: 4
     * Taiwan, 5 Korean, 7 Thai Buddhist; others keep the year.
     */
    Affix adjusted() {
        int offset;
        switch (this.context.getFlags()) {
            case 4:
                offset = -1911;
                break;
            case 5:
                offset = 2333;
                break;
            case 7:
                offset = 543;
                break;
            default:
                offset = 0;
                break;
        }
        return new MultiLetterFormat(this.context, this.pattern, offset);
    }
}
