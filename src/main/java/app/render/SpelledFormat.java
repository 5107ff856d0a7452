/*
 * Formats a number as an optional whole part plus a fraction, following a pattern that the
 * constructor parses once. The parse records where the slash and the numerator run are, how many
 * whole-number placeholders come before them, and either a fixed denominator or a count of
 * denominator placeholders. format picks the numerator and denominator, carries a fraction that
 * rounds up to one into the whole part, then walks the pattern again and writes each digit run in
 * its place.
 */
package app.render;

/**
 * A fraction section, as in "# ?/?" or "# ?/8": an optional whole-number run, a numerator run
 * right before '/', and after it either denominator placeholders (the closest fraction whose
 * denominator has at most that many digits) or a fixed denominator.
 */
class SpelledFormat extends Affix {
    private final char[] chars;
    private int slash;
    private int numStart;
    private int intCount;
    private int denCount;
    private int fixedDen;

    /**
     * Stepping with writeLiteral keeps escaped or quoted text from being read as the slash or a
     * placeholder. For "# ?/8" this gives slash 3, numStart 2, intCount 1 and fixedDen 8; for
     * "?/??" it gives numStart 0 and denCount 2.
     */
    SpelledFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
        this.chars = pattern.toCharArray();
        int i = 0;
        while (i < this.chars.length && this.chars[i] != '/') {
            i = writeLiteral(this.chars, i, this.chars.length, null);
        }
        this.slash = i;
        this.numStart = i;
        while (this.numStart > 0 && isPlaceholder(this.chars[this.numStart - 1])) {
            this.numStart--;
        }
        i = 0;
        while (i < this.numStart) {
            if (isPlaceholder(this.chars[i])) {
                this.intCount++;
            }
            i = writeLiteral(this.chars, i, this.numStart, null);
        }
        i = this.slash + 1;
        // Only a denominator starting with 1-9 is fixed; a leading 0 falls to the placeholder
        // count.
        if (i < this.chars.length && this.chars[i] >= '1' && this.chars[i] <= '9') {
            while (i < this.chars.length && Character.isDigit(this.chars[i])) {
                this.fixedDen = this.fixedDen * 10 + (this.chars[i++] - '0');
            }
        } else {
            while (i < this.chars.length && isPlaceholder(this.chars[i])) {
                this.denCount++;
                i++;
            }
        }
    }

    @Override
    void format(double value, StringBuilder out) {
        double number = Math.abs(value);
        long whole = 0;
        double frac = number;
        if (this.intCount > 0) {
            whole = (long) Math.floor(number);
            frac = number - whole;
        }
        long num;
        long den;
        if (this.fixedDen > 0) {
            den = this.fixedDen;
            num = Math.round(frac * den);
        } else {
            den = 1;
            num = Math.round(frac);
            double best = Math.abs(frac - num);
            long maxDen = (long) Math.pow(10, this.denCount) - 1;
            for (long d = 2; d <= maxDen && best > 0; d++) {
                long n = Math.round(frac * d);
                double error = Math.abs(frac - (double) n / d);
                if (error < best) {
                    best = error;
                    num = n;
                    den = d;
                }
            }
        }
        // A fraction that rounds up to a whole, such as 0.98 over a fixed 8 giving 8/8, moves into
        // the whole part and leaves the numerator at 0.
        if (this.intCount > 0 && num == den) {
            whole++;
            num = 0;
        }

        // The minus is written only when a nonzero part is shown, so a value that rounds to
        // nothing prints without a sign.
        if (value < 0 && (whole != 0 || num != 0)) {
            out.append('-');
        }
        String wholeDigits = (whole == 0 ? "" : Long.toString(whole));
        // With no fraction left only the whole-number part is written.
        int end = this.chars.length;
        if (this.intCount > 0 && num == 0) {
            end = this.numStart;
            // A bare zero still needs a digit, so the empty whole part becomes "0".
            if (whole == 0) {
                wholeDigits = "0";
            }
        }
        String numDigits = Long.toString(num);
        String denDigits = Long.toString(den);
        int ip = 0;
        int np = 0;
        int dp = 0;
        int i = 0;
        while (i < end) {
            char c = this.chars[i];
            if (isLiteralStart(c)) {
                i = writeLiteral(this.chars, i, end, out);
                continue;
            }
            // The digits of a fixed denominator are copied from the pattern as they stand, like
            // any literal character.
            if (!isPlaceholder(c) || (i > this.slash && this.fixedDen > 0)) {
                out.append(c);
            } else if (i < this.numStart) {
                writeDigit(out, wholeDigits, this.intCount, ip++, c, (char) 0);
            } else if (i < this.slash) {
                writeDigit(out, numDigits, this.slash - this.numStart, np++, c, (char) 0);
            } else {
                // denominator digits are written from the left
                if (dp < denDigits.length()) {
                    out.append(denDigits.charAt(dp));
                } else if (c != '#') {
                    out.append(c == '0' ? '0' : ' ');
                }
                dp++;
            }
            i++;
        }
    }
}
