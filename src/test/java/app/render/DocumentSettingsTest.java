/*
 * Exercises DocumentSettings, which stores margins as raw integers read in points, boolean flags
 * that read a fallback until set, and several small modes packed side by side. Each margin change
 * notifies its DocumentListener. The tests also cover rounding of the scale and copyFrom, which
 * copies style, margins, scale and metadata only from a source without a name.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DocumentSettingsTest {
    /**
     * Counts onChanged calls so a test can check how many edits were reported.
     */
    static class Counter implements DocumentListener {
        int count;

        public void onChanged() {
            this.count++;
        }
    }

    @Test
    public void keepsMarginsInPointsAsEmu() {
        Counter listener = new Counter();
        DocumentSettings settings = new DocumentSettings(listener);
        assertEquals(3.6, settings.getLeftMarginPoints(), 1e-9);
        assertEquals(7.2, settings.getBottomMarginPoints(), 1e-9);
        assertTrue(settings.isFlag1024On());
        settings.setLeftMarginPoints(10.5);
        settings.setTopMarginPoints(1);
        settings.setRightMarginPoints(2);
        settings.setBottomMarginPoints(0.25);
        // Points are kept as EMU at 12700 per point: 10.5 × 12700 = 133350.
        assertEquals(133350, settings.getLeftMarginRaw());
        assertEquals(10.5, settings.getLeftMarginPoints(), 1e-9);
        assertEquals(1, settings.getTopMarginPoints(), 1e-9);
        assertEquals(2, settings.getRightMarginPoints(), 1e-9);
        assertEquals(0.25, settings.getBottomMarginPoints(), 1e-9);
        // A margin of its own turns flag 1024 off, and every change is told.
        assertFalse(settings.isFlag1024On());
        // One notification for each of the four margin setter calls.
        assertEquals(4, listener.count);
    }

    @Test
    public void flagsReadTheirFallbackUntilSet() {
        DocumentSettings settings = new DocumentSettings(new Counter());
        // isFlag1On and isFlag512Off start true and isFlag128 starts false; once set, each reads
        // the stored value instead.
        assertTrue(settings.isFlag1On());
        assertFalse(settings.isFlag128());
        assertTrue(settings.isFlag512Off());
        settings.setFlag1(false);
        settings.setFlag128(true);
        settings.setFlag512Negated(false);
        assertFalse(settings.isFlag1On());
        assertTrue(settings.isFlag128());
        assertFalse(settings.isFlag512Off());
        settings.setFlag128(false);
        assertFalse(settings.isFlag128());
    }

    @Test
    public void packsModesWithoutDisturbingEachOther() {
        DocumentSettings settings = new DocumentSettings(new Counter());
        assertEquals(2, settings.getDisplayPane());
        assertEquals(2, settings.getPaneMode());
        // Each setter writes only its own field of the packed value, so all five reads afterwards
        // still see their own values.
        settings.setMode(6);
        settings.setSecondaryMode(3);
        settings.setStyle(2);
        settings.setPaneMode(1);
        settings.setDisplayPane(0);
        assertEquals(6, settings.getMode());
        assertEquals(3, settings.getSecondaryMode());
        assertEquals(2, settings.getStyle());
        assertEquals(1, settings.getPaneMode());
        assertEquals(0, settings.getDisplayPane());
        // Unmapped codes store 0, which reads as 7, 9 and 2.
        settings.setMode(4);
        settings.setSecondaryMode(2);
        settings.setPaneMode(5);
        assertEquals(7, settings.getMode());
        assertEquals(9, settings.getSecondaryMode());
        assertEquals(2, settings.getPaneMode());
        assertEquals(2, settings.getStyle());

        // Code 3 alone gives style 5, but after applyLayoutOption(2) the same code gives style 6,
        // category 3 and kind 2. The result therefore depends on the layout option set before it.
        settings.setPageFormatCode(3);
        assertEquals(5, settings.getStyle());
        settings.applyLayoutOption(2);
        settings.setPageFormatCode(3);
        assertEquals(6, settings.getStyle());
        assertEquals(3, settings.getStyleCategory());
        assertEquals(2, settings.getStyleKind());
    }

    @Test
    public void roundsTheScaleAndCopiesOnlyFromAnUnnamedSource() {
        DocumentSettings source = new DocumentSettings(new Counter());
        // 98304 / 65536 = 1.5, and the extra 33/65536 ≈ 0.0005 makes 1.500503…, which reads back
        // rounded to 1.501 with zero tolerance.
        source.scale = 98304 + 33;
        assertEquals(1.501, source.getScaleValue(), 0);
        source.setStyle(4);
        source.setLeftMarginPoints(5);
        // A style and a margin give the source metadata code 202. The code is then overwritten
        // with 7 to show that the copy takes the source's metadata.
        assertEquals(202, source.getMetadataCode());
        source.getMetadata().code = 7;

        DocumentSettings copy = new DocumentSettings(new Counter());
        copy.copyFrom(source, new CopyOptions());
        assertEquals(4, copy.getStyle());
        assertEquals(5, copy.getLeftMarginPoints(), 1e-9);
        assertEquals(1.501, copy.getScaleValue(), 0);
        assertEquals(7, copy.getMetadataCode());

        // Once the source is named, copyFrom copies the name but leaves the style at its default 1
        // and the metadata null.
        source.name = "named";
        DocumentSettings named = new DocumentSettings(new Counter());
        named.copyFrom(source, new CopyOptions());
        assertEquals("named", named.name);
        assertEquals(1, named.getStyle());
        assertNull(named.metadata);
    }
}
