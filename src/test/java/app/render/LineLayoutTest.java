/*
 * Tests FontLineLayout, which lays out one line from a paragraph's list of text runs and removes
 * the runs it consumes, leaving the rest for the next line. Each test fills the paragraph with
 * runs, sets a wrap width in glyph cells and calls layoutLines. It then checks the placed runs,
 * their widths in points, and which runs remain.
 */
package app.render;

import app.render.stream.model.FontInfo;
import java.util.ArrayList;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LineLayoutTest {
    /**
     * One paragraph is shared by every layOut call in a test, so the runs left by one line feed
     * the next.
     */
    private final LayoutFormat paragraph = new LayoutFormat();
    private final FontInfo font = new FontInfo("SansSerif", 0);

    public LineLayoutTest() {
        // The default record uses the same font and size 10 as the font field, so widths from
        // font.advance match those of the layout.
        this.paragraph.format.defaultRecord = new ParentRecord();
        this.paragraph.format.defaultRecord.name = "SansSerif";
        this.paragraph.format.defaultRecord.size = 10;
    }

    private void runs(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            TextSegment run = new TextSegment();
            run.text = texts[i];
            this.paragraph.runs.add(run);
        }
    }

    // one glyph cell, as wide as "0", in device pixels
    private float cell() {
        // The advance is in points; multiplying by resolution / 72 turns it into device pixels,
        // the unit of the wrap width.
        return this.font.advance("0", 10) * TextLineBase.resolution / 72.0F;
    }

    // wrapLimit in glyph cells
    private FontLineLayout layOut(float cells) {
        // The wrap width is the cell count times the cell size, so it is given in device pixels.
        FontLineLayout line = new FontLineLayout(false, new boolean[1], 0.0F, 1.0F, this.paragraph,
                cells * this.cell(), new double[] {1.0, 1.0});
        line.layoutLines();
        return line;
    }

    private static String texts(ArrayList runs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < runs.size(); i++) {
            text.append('[').append(((TextSegment) runs.get(i)).text).append(']');
        }
        return text.toString();
    }

    @Test
    public void placesWholeLineWithoutWrap() {
        this.runs("ab", "c\0d", "");
        // Without word wrap, a one-cell width still places every run.
        FontLineLayout line = this.layOut(1);

        // runs end to end, a glyph cell a glyph, in points; NULs stripped; the empty run skipped; all runs consumed
        assertEquals(2, line.items.size());
        PlacedRun second = (PlacedRun) line.items.get(1);
        assertEquals("cd", second.run.text);
        // The second run starts 4 glyph advances in, and totalWidth equals that start.
        assertEquals(4 * this.font.advance("0", 10), second.x, 0.001F);
        assertEquals(second.x, line.totalWidth, 0);
        assertEquals(this.font.height(10), line.maxExtent, 0.001F);
        assertEquals(0, this.paragraph.runs.size());
        assertFalse(line.endsWithNewline);
    }

    @Test
    public void wrapsBeforeGlyphThatOverflows() {
        this.paragraph.format.wordWrap = true;
        this.runs("a", "b", " ", "c");
        // "a" and "b" fill 2 of the 2.5 cells, and the space would reach 3, so the line breaks
        // before it. Two runs are placed, 2 cells wide, and the space and "c" are left.
        FontLineLayout line = this.layOut(2.5F);

        assertEquals(2, line.items.size());
        assertEquals(2 * this.font.advance("0", 10), line.totalWidth, 0.01F);
        assertEquals("[ ][c]", texts(this.paragraph.runs));
    }

    @Test
    public void wrapsAParagraphSeveralWordsToALine() {
        this.paragraph.format.wordWrap = true;
        this.runs("The ", "quick ", "brown ", "fox ", "jumps ", "over");
        StringBuilder lines = new StringBuilder();
        while (this.paragraph.runs.size() > 0) {
            // 118 / cell() cells times cell() in layOut gives a wrap width of 118 device pixels
            // for every line.
            FontLineLayout line = this.layOut(118 / this.cell());
            for (int i = 0; i < line.items.size(); i++) {
                lines.append(((PlacedRun) line.items.get(i)).run.text);
            }
            lines.append('|');
            // the placed width, in points, stays within the wrap width
            assertTrue(line.totalWidth * TextLineBase.resolution / 72.0F <= 118);
        }
        assertEquals("The quick |brown fox |jumps over|", lines.toString());
    }

    @Test
    public void breakRunEndsLineAndDropsTrailingSpaces() {
        // alignment 6 breaks lines as word wrap does
        this.paragraph.format.horizontalAlign = 6;
        this.runs("a", " ", "", "b");
        ((TextSegment) this.paragraph.runs.get(2)).kind = 16;
        FontLineLayout line = this.layOut(10);

        assertEquals(1, line.items.size());
        assertTrue(line.endsWithNewline && line.newlineFlag[0]);
        assertEquals("[b]", texts(this.paragraph.runs));
    }

    @Test
    public void takesFirstRunEvenWhenItOverflows() {
        this.paragraph.format.wordWrap = true;
        this.runs("abc", "d");
        // Half a cell is narrower than "abc", but the first run is placed anyway; "d" then waits
        // for the next line.
        FontLineLayout line = this.layOut(0.5F);

        assertEquals(1, line.items.size());
        assertEquals("[d]", texts(this.paragraph.runs));
        // the last run is taken alone and leaves no run behind
        line = this.layOut(0.5F);
        assertEquals(1, line.items.size());
        assertEquals("", texts(this.paragraph.runs));
    }

    @Test
    public void keepsEmptyRunsWhenAsked() {
        this.paragraph.keepEmptyRuns = true;
        this.runs("", "a");
        FontLineLayout line = this.layOut(1);
        // With keepEmptyRuns set, the empty run is placed as its own item next to "a".
        assertEquals(2, line.items.size());
    }
}
