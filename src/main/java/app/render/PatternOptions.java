package app.render;

import java.util.Locale;
import java.util.Map;

/**
 * What PatternParser builds formats with: the locale and its id, the number signs, the format
 * cache (null when there is none) and the shared plain "General" format.
 */
class PatternOptions {
    private final short localeId;
    private final Locale locale;
    private final FormatSymbols symbols;
    private final Map formatCache;
    private final Affix defaultFormat;

    PatternOptions(short localeId, Locale locale, FormatSymbols symbols, Map formatCache) {
        this.localeId = localeId;
        this.locale = locale;
        this.symbols = symbols;
        this.formatCache = formatCache;
        FormatContext ctx = new FormatContext();
        ctx.setOptions(this);
        this.defaultFormat = new DefaultFormat(ctx, null, null);
    }

    short getLocaleId() {
        return this.localeId;
    }

    Locale getLocale() {
        return this.locale;
    }

    FormatSymbols getSymbols() {
        return this.symbols;
    }

    Map getFormatCache() {
        return this.formatCache;
    }

    Affix getDefaultFormat() {
        return this.defaultFormat;
    }
}
