package app.render;

/**
 * A number section outside the simple form (several digit runs, '%', '?', fill and skip
 * characters, quoted separators); NumericFormat writes every form.
 */
class StrictFormat extends NumericFormat {
    StrictFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
    }
}
