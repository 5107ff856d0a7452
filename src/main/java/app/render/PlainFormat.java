package app.render;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * A date and time section; the value is a serial day (Converter), its fraction the time of day.
 * Letters, in either case: y (two digits; three or more: the year), e (the year), m (month: 1-2
 * digits, 3 short name, 4 full name, 5 first letter; minutes when it follows an hour or comes
 * before a second), d (1-2 digits), aaa and aaaa (weekday name), h (12-hour when an AM/PM
 * designator is present), s (with ".0" digits for fractions of a second), [h] [m] [s] (elapsed
 * time). Designators: AM/PM, A/P and slashPrefix/slashSuffix around '/'.
 */
class PlainFormat extends Affix {
    private final char[] chars;
    private final int yearOffset;
    private boolean twelveHour;
    // digits shown after the seconds
    private int places;

    PlainFormat(FormatContext ctx, String pattern) {
        this(ctx, pattern, 0);
    }

    PlainFormat(FormatContext ctx, String pattern, int yearOffset) {
        super(ctx, pattern);
        this.chars = pattern.toCharArray();
        this.yearOffset = yearOffset;
        int i = 0;
        while (i < this.chars.length) {
            if (designator(i) > 0) {
                this.twelveHour = true;
            }
            if (this.chars[i] == '.' && i > 0 && (this.chars[i - 1] | 32) == 's') {
                this.places = Math.max(this.places, zeros(i + 1));
            }
            i = writeLiteral(this.chars, i, this.chars.length, null);
        }
    }

    private int zeros(int i) {
        int n = i;
        while (n < this.chars.length && this.chars[n] == '0') {
            n++;
        }
        return n - i;
    }

    /**
     * The length of the AM/PM designator at i ("am/pm", "a/p", or the slashPrefix/slashSuffix
     * pair), 0 when there is none.
     */
    private int designator(int i) {
        if (matches(i, "am/pm")) {
            return 5;
        }
        if (matches(i, "a/p")) {
            return 3;
        }
        if (i + 4 < this.chars.length && this.chars[i] == DefaultColors.slashPrefix[0] && this.chars[i + 1] == DefaultColors.slashPrefix[1]
                && this.chars[i + 2] == '/' && this.chars[i + 3] == DefaultColors.slashSuffix[0] && this.chars[i + 4] == DefaultColors.slashSuffix[1]) {
            return 5;
        }
        return 0;
    }

    private boolean matches(int i, String text) {
        return i + text.length() <= this.chars.length && new String(this.chars, i, text.length()).equalsIgnoreCase(text);
    }

    private int run(int i, char letter) {
        int n = i;
        while (n < this.chars.length && (this.chars[n] | 32) == letter) {
            n++;
        }
        return n - i;
    }

    /**
     * The next date or time letter at or after i, in lower case, or 0.
     */
    private char nextLetter(int i) {
        while (i < this.chars.length) {
            char c = (char) (this.chars[i] | 32);
            if (c == 'y' || c == 'e' || c == 'm' || c == 'd' || c == 'h' || c == 's' || c == 'a') {
                return c;
            }
            i = writeLiteral(this.chars, i, this.chars.length, null);
        }
        return 0;
    }

    private static void pad(StringBuilder out, long number, int width) {
        String text = Long.toString(number);
        for (int k = text.length(); k < width; k++) {
            out.append('0');
        }
        out.append(text);
    }

    @Override
    void format(double value, StringBuilder out) {
        long perSecond = (long) Math.pow(10, this.places);
        long perDay = 86400L * perSecond;
        long ticks = Math.round(value * perDay);
        long days = Math.floorDiv(ticks, perDay);
        long seconds = ticks / perSecond;
        long time = (ticks - days * perDay) / perSecond;
        String fraction = Long.toString(perSecond + Math.floorMod(ticks, perSecond)).substring(1);
        Encoding day = Converter.toDate(days, false);
        LocalDate date = LocalDate.of(day.getYear(), day.getMonth(), day.getDay());
        int hour = (int) (time / 3600);
        Locale locale = this.context.getOptions().getLocale();
        char last = 0;

        int i = 0;
        while (i < this.chars.length) {
            char c = this.chars[i];
            char lower = (char) (c | 32);
            int d = designator(i);
            if (d > 0) {
                int half = d / 2;
                out.append(this.chars, (hour < 12 ? i : i + half + 1), half);
                i += d;
                continue;
            }
            if (c == '[' && i + 1 < this.chars.length) {
                char unit = (char) (this.chars[i + 1] | 32);
                int n = run(i + 1, unit);
                if ((unit == 'h' || unit == 'm' || unit == 's') && i + 1 + n < this.chars.length && this.chars[i + 1 + n] == ']') {
                    pad(out, (unit == 'h' ? seconds / 3600 : unit == 'm' ? seconds / 60 : seconds), n);
                    last = unit;
                    i += n + 2;
                    continue;
                }
            }
            if (isLiteralStart(c) || lower < 'a' || lower > 'z') {
                i = writeLiteral(this.chars, i, this.chars.length, out);
                continue;
            }
            int n = run(i, lower);
            switch (lower) {
                case 'y':
                    int year = date.getYear() + this.yearOffset;
                    if (n > 2) {
                        out.append(year);
                    } else {
                        pad(out, year % 100, 2);
                    }
                    break;
                case 'e':
                    out.append(date.getYear() + this.yearOffset);
                    break;
                case 'm':
                    if (n < 3 && (last == 'h' || nextLetter(i + n) == 's')) {
                        pad(out, time / 60 % 60, n);
                    } else if (n < 3) {
                        pad(out, date.getMonthValue(), n);
                    } else {
                        String name = date.getMonth().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, locale);
                        out.append(n > 4 ? name.substring(0, 1) : name);
                    }
                    break;
                case 'd':
                    pad(out, date.getDayOfMonth(), n);
                    break;
                case 'a':
                    if (n > 2) {
                        out.append(date.getDayOfWeek().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, locale));
                    } else {
                        out.append(this.chars, i, n);
                    }
                    i += n;
                    continue;
                case 'h':
                    pad(out, (this.twelveHour ? (hour + 11) % 12 + 1 : hour), n);
                    break;
                case 's':
                    pad(out, time % 60, n);
                    if (i + n < this.chars.length && this.chars[i + n] == '.' && zeros(i + n + 1) > 0) {
                        int z = zeros(i + n + 1);
                        out.append(this.context.getDecimalSeparator());
                        out.append(fraction, 0, Math.min(z, this.places));
                        n += z + 1;
                    }
                    break;
                default:
                    out.append(this.chars, i, n);
                    i += n;
                    continue;
            }
            // the last date or time letter decides whether a following m means minutes
            last = lower;
            i += n;
        }
    }
}
