/*
 * Holds, for number formats, whether the decimal sign and the grouping sign come from the locale,
 * and the fixed sign to use otherwise. FormatContext checks usesLocaleDecimal or
 * usesLocaleGrouping first and reads the fixed char only when that flag is false.
 */
package app.render;

/**
 * The decimal and grouping signs of number formats, each either fixed here or taken from the
 * locale.
 */
class FormatSymbols {
    private final boolean localeDecimal;
    private final char decimalSeparator;
    private final boolean localeGrouping;
    private final char groupingSeparator;

    /**
     * A fixed char is stored even when its flag is true; FormatContext then takes the locale's
     * sign instead.
     */
    FormatSymbols(boolean localeDecimal, char decimalSeparator, boolean localeGrouping, char groupingSeparator) {
        this.localeDecimal = localeDecimal;
        this.decimalSeparator = decimalSeparator;
        this.localeGrouping = localeGrouping;
        this.groupingSeparator = groupingSeparator;
    }

    boolean usesLocaleDecimal() {
        return this.localeDecimal;
    }

    char getDecimalSeparator() {
        return this.decimalSeparator;
    }

    boolean usesLocaleGrouping() {
        return this.localeGrouping;
    }

    char getGroupingSeparator() {
        return this.groupingSeparator;
    }
}
