/*
 * Checks HeaderFooterRun.parseText, which splits header or footer text at its & codes into a list
 * of runs. Plain text becomes a code-0 run carrying the text, and field codes such as &P and &N
 * become runs of their own codes. Font codes attach a shared ParentRecord font to the runs that
 * follow. Section codes like &L and &C make no run, and bad input gives null or a LimitException.
 */
package app.render;

import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HeaderFooterRunTest {
    private static DocumentHandle document() {
        DocumentHandle document = new DocumentHandle();
        document.getDefaults().defaultFont = "Calibri";
        return document;
    }

    /**
     * Renders each run as its code, then its text in brackets when it has some, with runs
     * separated by spaces.
     */
    private static String runs(ArrayList list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            HeaderFooterRun run = (HeaderFooterRun) list.get(i);
            text.append(run.getCode());
            if (run.getText() != null) {
                text.append('[').append(run.getText()).append(']');
            }
            text.append(' ');
        }
        return text.toString().trim();
    }

    private static HeaderFooterRun run(ArrayList list, int index) {
        return (HeaderFooterRun) list.get(index);
    }

    @Test
    public void splitsTextIntoRunsWithFonts() {
        ArrayList list = HeaderFooterRun.parseText(document(),
                "&\"Arial,Bold Italic\"&12&KFF8000Page &P of &N&B&I&U&E&S&X&Y&Z&D&T&A&F&G a&&b");
        assertEquals("0[Page ] 1 0[ of ] 2 7 3 4 5 6 8 0[ a] 0[&b]", runs(list));
        ParentRecord first = run(list, 0).getFont();
        assertEquals("Arial", first.name);
        assertTrue(first.bold && first.italic);
        assertEquals(12, first.size);
        assertEquals(Color.fromRgb(255, 128, 0).getValue(), first.color.getValue());
        assertSame(first, run(list, 3).getFont());
        // The codes after " of " make a new font from the document's default one.
        ParentRecord second = run(list, 4).getFont();
        assertNotSame(first, second);
        assertEquals("Calibri", second.name);
        assertTrue(second.bold && second.italic && second.underline && second.shadow && second.strike);
        assertEquals(2, second.align);
        assertSame(second, run(list, 10).getFont());
    }

    @Test
    public void fontCodesShareAFontOnlyWhileTheyFollowEachOther() {
        ArrayList list = HeaderFooterRun.parseText(document(), "x&Bone&U&Itwo");
        assertEquals("0[x] 0[one] 0[two]", runs(list));
        assertNull(run(list, 0).getFont());
        ParentRecord two = run(list, 2).getFont();
        assertTrue(!two.bold && two.italic);
        assertEquals(1, two.align);
        assertTrue(run(list, 1).getFont().bold);
    }

    @Test
    public void sectionCodeStartsTheNextRunAfterItsLetter() {
        assertEquals("0[x] 1", runs(HeaderFooterRun.parseText(document(), "x&L&P")));
        assertEquals("0[Page ] 1", runs(HeaderFooterRun.parseText(document(), "&CPage &P")));
    }

    @Test
    public void refusesBlankTextAndAShortColour() {
        // Text made only of blanks yields null, and a colour with fewer than six characters after
        // &K throws LimitException code 6.
        assertNull(HeaderFooterRun.parseText(document(), "  "));
        try {
            HeaderFooterRun.parseText(document(), "&K12");
            fail();
        }
        catch (LimitException e) {
            assertEquals(6, e.code);
        }
        // A colour that is not hexadecimal is skipped with its six characters.
        ArrayList list = HeaderFooterRun.parseText(document(), "&KZZ0000x");
        assertEquals("0[x] ", runs(list) + " ");
        assertNull(run(list, 0).getFont().color);
    }

    @Test
    public void takesAFontNameLeftOpenAtTheEnd() {
        DocumentHandle document = document();
        // A quoted font name with no closing quote at the end yields no run of its own, leaving an
        // empty list rather than null.
        ArrayList list = HeaderFooterRun.parseText(document, "&\"Arial");
        assertEquals(0, list.size());
        list = HeaderFooterRun.parseText(document, "a&\"Courier,Bold");
        assertEquals("0[a]", runs(list));
    }
}
