package app.render;

import app.render.stream.locale.LocaleSymbols;

/**
 * One format section's settings: its options, its raw pattern, and what its bracket codes set
 * (colour, locale id with calendar flags, numeral style).
 */
class FormatContext {
    private PatternOptions options;
    private String pattern;
    private short localeId;
    private int flags;
    private int numeralStyle;
    private Color color;
    private boolean modified;

    void setOptions(PatternOptions options) {
        this.options = options;
    }

    PatternOptions getOptions() {
        return this.options;
    }

    void setPattern(String pattern) {
        this.pattern = pattern;
    }

    String getPattern() {
        return this.pattern;
    }

    /**
     * 0 unless a [$-...] code set it.
     */
    short getLocaleId() {
        return this.localeId;
    }

    /**
     * The calendar type of a [$-...] code (the byte above the locale id).
     */
    int getFlags() {
        return this.flags;
    }

    /**
     * True while no bracket code has been read into this context.
     */
    boolean isUnmodified() {
        return !this.modified;
    }

    int getNumeralStyle() {
        return this.numeralStyle;
    }

    NumeralWriter getNumeralWriter() {
        return new NumeralWriter(this, this.numeralStyle);
    }

    Color getColor() {
        return this.color;
    }

    char getDecimalSeparator() {
        FormatSymbols symbols = this.options.getSymbols();
        return symbols.usesLocaleDecimal() ? LocaleSymbols.getDecimalSeparator(this.options.getLocale()) : symbols.getDecimalSeparator();
    }

    char getGroupingSeparator() {
        FormatSymbols symbols = this.options.getSymbols();
        return symbols.usesLocaleGrouping() ? LocaleSymbols.getGroupingSeparator(this.options.getLocale()) : symbols.getGroupingSeparator();
    }

    /**
     * True, with the colour set, when "Magenta]" starts at chars[i].
     */
    boolean matchesMarker(char[] chars, int i, int end) {
        if (end - i < 8 || !new String(chars, i, 8).equalsIgnoreCase("Magenta]")) {
            return false;
        }
        this.color = Color.fromArgb(255, 255, 0, 255);
        this.modified = true;
        return true;
    }

    /**
     * Reads the bracket code that starts at chars[i] (after '[') up to ']': a colour name, DBNum1
     * to DBNum3, or $currency-hexid, whose currency goes to sb as quoted text. Returns the index
     * after ']'. The flag is not used.
     */
    int parseBracket(char[] chars, int i, int end, StringBuilder sb, boolean flag) {
        int close = i;
        while (close < end && chars[close] != ']') {
            close++;
        }
        String code = new String(chars, i, close - i);
        this.modified = true;

        if (code.startsWith("$")) {
            int dash = code.indexOf('-');
            String currency = (dash < 0 ? code.substring(1) : code.substring(1, dash));
            if (currency.length() > 0) {
                sb.append('"').append(currency).append('"');
            }
            if (dash > -1) {
                try {
                    long id = Long.parseLong(code.substring(dash + 1), 16);
                    this.localeId = (short) id;
                    this.flags = (int) (id >> 16) & 0xFF;
                } catch (NumberFormatException e) {
                    // not a locale id: the code sets nothing more
                }
            }
        } else if (code.length() == 6 && code.regionMatches(true, 0, "DBNum", 0, 5) && code.charAt(5) >= '1' && code.charAt(5) <= '3') {
            this.numeralStyle = code.charAt(5) - '0';
        } else {
            Color named = namedColor(code);
            if (named != null) {
                this.color = named;
            }
        }
        return (close < end ? close + 1 : end);
    }

    private static Color namedColor(String name) {
        // Magenta is read by matchesMarker
        String[] names = { "Black", "Blue", "Cyan", "Green", "Red", "White", "Yellow" };
        int[] rgb = { 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF0000, 0xFFFFFF, 0xFFFF00 };
        for (int k = 0; k < names.length; k++) {
            if (names[k].equalsIgnoreCase(name)) {
                return Color.fromArgb(255, rgb[k] >> 16, rgb[k] >> 8, rgb[k]);
            }
        }
        return null;
    }
}
