package app.render;

/**
 * A date or time section of one letter, as in "d" or "h"; PlainFormat writes it.
 */
class SingleLetterFormat extends PlainFormat {
    SingleLetterFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
    }
}
