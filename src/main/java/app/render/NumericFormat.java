/*
 * The constructor scans the pattern once into placeholder counts and flags, and format walks the
 * same characters again to write the output. Both walks must agree on what counts as a literal,
 * placeholder, decimal point or exponent, since the counts from the first decide which digits the
 * second gives each placeholder.
 */
package app.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number section: digit placeholders '0', '#' and '?' before and after the decimal point, a
 * grouping comma between integer placeholders, commas after the last placeholder that each
 * divide by 1000, '%' that multiplies by 100, an exponent (E+, E-, e+, e-) and literals. A
 * negative number gets a leading '-' unless it rounds to zero.
 */
class NumericFormat extends Affix {
    private final char[] chars;
    private int intCount;
    private int fracCount;
    private int expCount;
    private boolean exponent;
    private boolean grouping;
    private int scale;
    private int percents;
    // an exponent that is a multiple of the integer placeholder count, as in "##0.0E+0"
    private boolean engineering;

    NumericFormat(FormatContext ctx, String pattern) {
        super(ctx, pattern);
        this.chars = pattern.toCharArray();
        int part = 0; // 0 integer, 1 fraction, 2 exponent
        int i = 0;
        while (i < this.chars.length) {
            char c = this.chars[i];
            if (isLiteralStart(c)) {
                i = writeLiteral(this.chars, i, this.chars.length, null);
                continue;
            }
            if (isPlaceholder(c)) {
                if (part == 0) {
                    // Only the first integer placeholder decides engineering: a '#' there, as in
                    // "##0.0E+0", sets it.
                    if (this.intCount == 0) {
                        this.engineering = (c == '#');
                    }
                    this.intCount++;
                } else if (part == 1) {
                    this.fracCount++;
                } else {
                    this.expCount++;
                }
            } else if (c == '.' && part == 0) {
                part = 1;
            } else if (c == ',' && part < 2 && this.intCount + this.fracCount > 0) {
                int next = i + 1;
                while (next < this.chars.length && this.chars[next] == ',') {
                    next++;
                }
                // Each comma of a run followed by a placeholder marks grouping, but only in the
                // integer part; each comma of a run ending elsewhere divides by 1000, so "0,,"
                // adds 2 to scale.
                if (next < this.chars.length && isPlaceholder(this.chars[next])) {
                    this.grouping = this.grouping || part == 0;
                } else {
                    this.scale++;
                }
            } else if (c == '%') {
                this.percents++;
            } else if (isExponent(i)) {
                part = 2;
                this.exponent = true;
                i += 2;
                continue;
            }
            i++;
        }
        // With a single integer placeholder, as in "#.0E+0", engineering would equal plain
        // scientific, so it is turned off.
        this.engineering = this.engineering && this.intCount > 1;
    }

    private boolean isExponent(int i) {
        return (this.chars[i] == 'E' || this.chars[i] == 'e') && i + 1 < this.chars.length
                && (this.chars[i + 1] == '+' || this.chars[i + 1] == '-');
    }

    @Override
    void format(double value, StringBuilder out) {
        // Percent signs and scaling commas become one decimal shift: "0.0%" moves 0.1234 to 12.34,
        // and "#,##0," moves 1234567 to 1234.567.
        BigDecimal number = BigDecimal.valueOf(Math.abs(value)).movePointRight(2 * this.percents - 3 * this.scale);
        int exp = 0;
        int mantissaDigits = Math.max(this.intCount, 1);
        if (this.exponent && number.signum() != 0) {
            // The power of ten of the leading digit: 12345 becomes 12345.0 with precision 6 and
            // scale 1, so exp is 4; 0.00123 has precision 3 and scale 5, so exp is -3.
            exp = number.precision() - number.scale() - 1;
            // Scientific keeps mantissaDigits digits before the point ("00.0E+0" turns 12345 into
            // 12.345 with exp 3). Engineering rounds exp down to a multiple of intCount; floorDiv
            // takes an exp of -4 to -6, where truncation would give -3 and a mantissa below 1.
            exp = (this.engineering ? Math.floorDiv(exp, this.intCount) * this.intCount : exp - mantissaDigits + 1);
            number = number.movePointLeft(exp);
        }
        BigDecimal rounded = number.setScale(this.fracCount, RoundingMode.HALF_UP);
        // Only for scientific: "0.0E+00" with 9.96 rounds to 10.0, two integer digits, so exp
        // becomes 1 and 0.996 is rounded again to 1.0.
        if (this.exponent && !this.engineering && rounded.precision() - rounded.scale() > mantissaDigits) {
            // rounding carried into one more integer digit
            exp++;
            rounded = number.movePointLeft(1).setScale(this.fracCount, RoundingMode.HALF_UP);
        }

        String digits = rounded.toPlainString();
        int dot = digits.indexOf('.');
        String intDigits = (dot < 0 ? digits : digits.substring(0, dot));
        String fracDigits = (dot < 0 ? "" : digits.substring(dot + 1));
        // A zero integer part gives writeDigit no digits, so the integer placeholders alone decide
        // what shows.
        if (intDigits.equals("0")) {
            intDigits = "";
        }
        // Trailing zeros are trimmed: with "0.0#", 1.5 rounds to 1.50 and lastFrac is 0, so the
        // '#' writes nothing and the result is 1.5.
        int lastFrac = fracDigits.length() - 1;
        while (lastFrac >= 0 && fracDigits.charAt(lastFrac) == '0') {
            lastFrac--;
        }
        String expDigits = Integer.toString(Math.abs(exp));
        char group = (this.grouping ? this.context.getGroupingSeparator() : 0);

        // The sign goes before any leading literal and is dropped when the value rounds to zero,
        // so -0.004 with "0.00" gives 0.00.
        if (value < 0 && rounded.signum() != 0) {
            out.append('-');
        }
        int part = 0;
        int ip = 0;
        int fp = 0;
        int ep = 0;
        int i = 0;
        while (i < this.chars.length) {
            char c = this.chars[i];
            if (isLiteralStart(c)) {
                i = writeLiteral(this.chars, i, this.chars.length, out);
                continue;
            }
            if (isPlaceholder(c)) {
                if (part == 0) {
                    writeDigit(out, intDigits, this.intCount, ip++, c, group);
                } else if (part == 1) {
                    // Past the last significant fraction digit, '0' writes 0, '?' writes a space
                    // and '#' writes nothing.
                    if (fp <= lastFrac) {
                        out.append(fracDigits.charAt(fp));
                    } else if (c != '#') {
                        out.append(c == '0' ? '0' : ' ');
                    }
                    fp++;
                } else {
                    writeDigit(out, expDigits, this.expCount, ep++, c, (char) 0);
                }
            } else if (c == '.' && part == 0) {
                part = 1;
                out.append(this.context.getDecimalSeparator());
            } else if (isExponent(i)) {
                part = 2;
                out.append(c);
                // A negative exponent always gets '-'; a non-negative one gets '+' only after E+
                // or e+, so 10 with "0E-0" gives 1E1.
                if (exp < 0) {
                    out.append('-');
                } else if (this.chars[i + 1] == '+') {
                    out.append('+');
                }
                i += 2;
                continue;
            } else if (c != ',' || part == 2) {
                // grouping and scaling commas are not shown
                out.append(c);
            }
            i++;
        }
    }
}
