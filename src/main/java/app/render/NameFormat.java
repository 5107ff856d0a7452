package app.render;

/**
 * A number section with an exponent, as in "0.00E+00"; NumericFormat writes it.
 */
class NameFormat extends NumericFormat {
    NameFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
    }
}
