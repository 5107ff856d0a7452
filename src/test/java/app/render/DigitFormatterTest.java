/*
 * Checks that DigitFormatter writes numerals with place units only when the FormatContext has read
 * both a DBNum style bracket and a matching locale bracket. With any other pairing, or with the
 * locale alone, it writes the plain decimal text. The helper feeds every code through one context
 * before it formats the value.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DigitFormatterTest {
    private static String format(double value, String... codes) {
        FormatContext ctx = new FormatContext();
        for (String code : codes) {
            char[] chars = code.toCharArray();
            // Each code carries only its closing bracket, and the whole array is parsed from index
            // 0 into one shared context.
            ctx.parseBracket(chars, 0, chars.length, new StringBuilder(), false);
        }
        return new DigitFormatter(ctx).format(value, null).toString();
    }

    @Test
    public void writesNumeralsWithPlaceUnits() {
        assertEquals("\u4E00\u767E\u4E8C\u5341\u4E09.\u4E94", format(123.5, "DBNum1]", "$-804]"));
        // financial numerals; one zero stands for a run of zeros
        assertEquals("\u58F9\u4EDF\u96F6\u4F0D", format(1005, "DBNum2]", "$-804]"));
        // a wholly zero group writes no unit
        assertEquals("\u4E00\u4EBF\u96F6\u4E00", format(100000001, "DBNum1]", "$-804]"));
        assertEquals("\u4E94\u5341\u4E07", format(500000, "DBNum1]", "$-804]"));
    }

    @Test
    public void japaneseDropsLeadingOnesAndZeros() {
        assertEquals("\u5341\u4E8C", format(12, "DBNum1]", "$-411]"));
        assertEquals("\u5343\u4E94", format(1005, "DBNum1]", "$-411]"));
    }

    @Test
    public void otherStylesAndLocalesGiveTheGeneralText() {
        assertEquals("12.5", format(12.5, "DBNum1]", "$-409]"));
        assertEquals("12.5", format(12.5, "$-804]"));
    }
}
