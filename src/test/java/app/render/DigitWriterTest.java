/*
 * Drives the three DigitWriter translators over date and time patterns in both directions.
 * appendWhole converts to the local letters and appendFraction converts back. Each call returns
 * the position it reached, so the helper loops until the pattern is used up. One ConvertState is
 * shared by every call, so a code read after a translation reflects only that last run.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DigitWriterTest {
    /**
     * Static and shared across tests, so each asserted code depends on the translation just
     * performed, not on a fresh state.
     */
    private static ConvertState state = new ConvertState();

    private static String translate(DigitWriter writer, String pattern, boolean toLocal) {
        char[] chars = pattern.toCharArray();
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (pos < chars.length) {
            // toLocal picks the direction, and each call must return a position past its start or
            // this loop would not end.
            pos = (toLocal ? writer.appendWhole(chars, pos, chars.length, out, state)
                    : writer.appendFraction(chars, pos, chars.length, out, state));
        }
        return out.toString();
    }

    @Test
    public void translatesDayAndYearLetters() {
        CharEscapeMapper mapper = new CharEscapeMapper();
        assertEquals("jj/mm/aaaa \"day\" \\a", translate(mapper, "dd/mm/yyyy \"day\" a", true));
        assertEquals(48, state.code);
        assertEquals("dd/mm/yyyy", translate(mapper, "jj/mm/aaaa", false));
        assertEquals(17, state.code);
    }

    @Test
    public void translatesHourAndYearLetters() {
        CharEscaper escaper = new CharEscaper();
        assertEquals("tt:mm \u00E5\u00E5 \\t", translate(escaper, "hh:mm yy t", true));
        assertEquals("hh:mm yy \\y", translate(escaper, "tt:mm \u00E5\u00E5 y", false));
        assertEquals(48, state.code);
    }

    @Test
    public void translatesMonthAndMinuteRuns() {
        // mm before a day is the month (h), after an hour the minutes (p); mmm stays a month run
        assertEquals("\u00E9\u00E9.hh.nn \u00F3:pp:mm hhh", translate(new CharTransform(), "yy.mm.dd h:mm:ss mmm", true));
        assertEquals(18, state.code);
        assertEquals("pp:mm", translate(new CharTransform(), "mm:ss", true));
        assertEquals("yy.MM.dd h:mm:ss", translate(new CharTransform(), "\u00E9\u00E9.hh.nn \u00F3:pp:mm", false));
        assertEquals(27, state.code);
    }
}
