/*
 * Looks up a locale's decimal and grouping separators through DecimalFormatSymbols on each call.
 * For the US locale these are '.' and ','.
 */
package app.render.stream.locale;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The number separators of a locale.
 */
public class LocaleSymbols {
    public static char getDecimalSeparator(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
    }

    public static char getGroupingSeparator(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale).getGroupingSeparator();
    }
}
