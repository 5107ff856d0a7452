package app.render;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class GeneralFormat {
    /**
     * The "General" text of a number: at most 11 characters of plain digits and '.', or a
     * mantissa of up to 6 digits with a two-digit exponent when the plain form is too long or
     * rounds to zero.
     */
    static String toText(double value) {
        if (value == 0) {
            return "0";
        }
        String sign = (value < 0 ? "-" : "");
        BigDecimal abs = BigDecimal.valueOf(Math.abs(value));
        if (Math.abs(value) < 1e11) {
            int intDigits = Math.max(1, abs.precision() - abs.scale());
            BigDecimal plain = abs.setScale(Math.max(0, 10 - intDigits), RoundingMode.HALF_UP);
            if (plain.signum() != 0) {
                return sign + plain.stripTrailingZeros().toPlainString();
            }
        }
        BigDecimal rounded = abs.round(new MathContext(6, RoundingMode.HALF_UP));
        int exp = rounded.precision() - rounded.scale() - 1;
        String mantissa = rounded.movePointLeft(exp).stripTrailingZeros().toPlainString();
        int absExp = Math.abs(exp);
        return sign + mantissa + "E" + (exp < 0 ? "-" : "+") + (absExp < 10 ? "0" : "") + absExp;
    }
}
