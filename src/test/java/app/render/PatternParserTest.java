/*
 * Checks that PatternParser turns number-format pattern text into Format objects, which write
 * numbers, dates, times and text into a StringBuilder. Most cases share one PatternOptions with US
 * symbols and a static cache. The patterns cover sections, conditions, colours, literals, scaling,
 * exponents, fractions, locale codes, calendars and General. The last tests check when the cache
 * is written and read, and that a reused parser carries nothing from one pattern into the next.
 */
package app.render;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class PatternParserTest {
    /**
     * The cache is static, so anything one test stores can be found by another test in the class.
     */
    private static final HashMap cache = new HashMap();
    private static final PatternOptions options = new PatternOptions((short) 1033, Locale.US,
            new FormatSymbols(false, '.', false, ','), cache);

    /**
     * Passing false asks the parser not to store the result in the cache.
     */
    private static Format parse(String pattern) {
        return new PatternParser(options).parse(pattern, false);
    }

    private static String text(String pattern, double value) {
        StringBuilder out = new StringBuilder();
        parse(pattern).format(value, out);
        return out.toString();
    }

    @Test
    public void formatsNumbersThroughParsedPatterns() {
        assertEquals("1,234.50", text("#,##0.00", 1234.5));
        assertEquals("-1,234.57", text("#,##0.00", -1234.567));
        // two sections: the second gets negatives without their sign
        assertEquals("(2.3)", text("0.0;(0.0)", -2.25));
        assertEquals("3.0", text("0.0;(0.0)", 3));
        // four sections: positive, negative, zero, text
        Format four = parse("0;-0;\"zero\";\"text: \"@");
        assertEquals("-5", text("0;-0;\"zero\";\"text: \"@", -5));
        StringBuilder out = new StringBuilder();
        four.format(0, out);
        four.formatText("abc", out.append('|'));
        assertEquals("zero|text: abc", out.toString());
    }

    @Test
    public void conditionsPickTheSectionAndColoursFollowIt() {
        // 150 meets >=100. -3 meets <0 and is written without its sign. 5 meets neither condition,
        // so it falls to the third section.
        String pattern = "[>=100]\"big \"0;[<0]\"neg \"0;0.00";
        assertEquals("big 150", text(pattern, 150));
        assertEquals("neg 3", text(pattern, -3));
        assertEquals("5.00", text(pattern, 5));

        Format colours = parse("[Red]0;[Magenta]-0;0");
        // Red gives red 255 and blue 0, and the magenta negative section gives blue 255. The zero
        // section names no colour, so getColor returns null.
        assertEquals((byte) 255, colours.getColor(1).getRed());
        assertEquals((byte) 0, colours.getColor(1).getBlue());
        assertEquals((byte) 255, colours.getColor(-1).getBlue());
        assertNull(colours.getColor(0));
    }

    @Test
    public void writesLiteralsPercentScaleExponentAndFractions() {
        // The backslash makes $ literal, the quoted text is copied as it stands, and _) writes one
        // space.
        assertEquals("$1,235 USD ", text("\\$#,##0\" USD\"_)", 1234.5));
        assertEquals("12.5%", text("0.0%", 0.125));
        // Each trailing comma divides by 1000. 1234567 becomes 1234.567, shown as 1,234.6, and
        // with two commas it becomes 1.234567, shown as 1.2M.
        assertEquals("1,234.6", text("#,##0.0,", 1234567));
        assertEquals("1.2M", text("0.0,,\"M\"", 1234567));
        // 12345 is 1.2345E4, which gives 1.23E+04. 0.000999 is 9.99E-4, which rounds to 10.0 and
        // is renormalised to 1.0E-03.
        assertEquals("1.23E+04", text("0.00E+00", 12345));
        assertEquals("1.0E-03", text("0.0E+00", 0.000999));
        // 1.5 splits into a whole 1 and 1/2. With a fixed denominator of 8, the 0.25 left over
        // from 2.25 is written as 2/8.
        assertEquals("1 1/2", text("# ?/?", 1.5));
        assertEquals("2 2/8", text("# ?/8", 2.25));
        // A # before the point writes no leading zero.
        assertEquals(".5", text("#.##", 0.5));
    }

    @Test
    public void localeCodesGiveCurrencySeparatorsAndCalendar() {
        // The text between $ and the hyphen is written as a currency prefix, while the separators
        // still come from the shared options.
        assertEquals("\u20AC1,234.50", text("[$\u20AC-407]#,##0.00", 1234.5));
        // These symbols swap the group and decimal marks, so 1234.5 comes out as 1.234,50.
        PatternOptions german = new PatternOptions((short) 1031, Locale.GERMANY, new FormatSymbols(true, '.', true, ','), null);
        StringBuilder out = new StringBuilder();
        new PatternParser(german).parse("#,##0.00", false).format(1234.5, out);
        assertEquals("1.234,50", out.toString());
        // calendar 7 (Thai Buddhist) adds 543 to the year
        assertEquals("1/1/2567", text("[$-107041E]d/m/yyyy", 45292));
    }

    @Test
    public void formatsDatesAndTimes() {
        double noon = 45292.5; // 2024-01-01 12:00
        assertEquals("2024-01-01 12:00:00", text("yyyy-mm-dd hh:mm:ss", noon));
        // Adding 5/1440 of a day moves noon to 12:05 PM, and yy writes 24.
        assertEquals("Monday, January 1, 24 12:05 PM", text("dddd, mmmm d, yy h:mm AM/PM", noon + 5 / 1440.0));
        assertEquals("Mon Jan 1", text("ddd mmm d", noon));
        // [h] counts elapsed hours without wrapping at 24: 1.5208333 days is 36.5 hours, shown as
        // 36:30.
        assertEquals("36:30", text("[h]:mm", 1.5208333333));
        // 7.25 seconds is given as a fraction of a day. The .00 after ss writes hundredths of a
        // second.
        assertEquals("07.25", text("ss.00", 7.25 / 86400));
        // 0.375 of a day is 9:00 in the morning, so the marker before the slash is written.
        assertEquals("\u4E0A\u53489", text("\u4E0A\u5348/\u4E0B\u5348h", 0.375));
    }

    @Test
    public void generalKeepsLiteralsAroundItAndSharesTheDefault() {
        // The outer quotes close before General and open again after it, so General sits between
        // two literals.
        assertEquals("Total: 12.5 pcs", text("\"Total: \"General\" pcs\"", 12.5));
        // A bare General pattern returns the shared default Format rather than a new one.
        assertSame(options.getDefaultFormat(), parse("General"));
        // General writes 1/3 with nine decimals, and switches to exponent form with six
        // significant digits for a twelve-digit number.
        assertEquals("0.333333333", text("General", 1 / 3.0));
        assertEquals("1.23457E+11", text("General", 123456789012.0));
        assertEquals("\u4E00\u767E\u4E8C\u5341\u4E09", text("[DBNum1][$-804]General", 123));
    }

    @Test
    public void cachesWhenAskedAndReadsTheCacheAlways() {
        // Passing true stores the whole pattern under its own text.
        Format whole = new PatternParser(options).parse("0.000;-0.000", true);
        assertSame(whole, cache.get("0.000;-0.000"));
        // sections are stored under their own text and found again without cache set
        assertSame(cache.get("-0.000"), parse("-0.000"));
        assertNull(cache.get("0.0000"));
        parse("0.0000");
        // Without caching asked for, parsing a new pattern leaves it out of the cache.
        assertNull(cache.get("0.0000"));
    }

    @Test
    public void aReusedParserStartsEachPatternAfresh() {
        // The text section of the first pattern and the literals around General in the third must
        // not leak into later results.
        PatternParser parser = new PatternParser(options);
        parser.parse("\"a\"@", false);
        StringBuilder out = new StringBuilder();
        parser.parse("0.0", false).format(1.5, out);
        parser.parse("\"Qty \"General\" pcs\"", false);
        parser.parse("General", false).format(8, out.append('|'));
        assertEquals("1.5|8", out.toString());
    }

    @Test
    public void endsAtALoneTrailingQuote() {
        // A quote with no closing partner ends the pattern, so only the 0 section formats 5.
        assertEquals("5", text("0\"", 5));
    }

    @Test
    public void writesATrailingAOnce() {
        // 0.25 of a day is 6:00. The lone a after h is not an AM/PM marker, so it is written once
        // as a letter.
        assertEquals("6 a", text("h a", 0.25));
    }

    @Test
    public void keepsAYearLetterEOnce() {
        assertEquals("yyyy e", ((Affix) parse("yyyy e")).pattern);
    }
}
