/*
 * Tests ExtendedFormat, which packs boolean flags and small alignment fields into shared storage
 * and keeps a dirty mask of the flags that were set. Its copyFrom copies the packed values and
 * mask. It gives the copy comments, hyperlinks and a format cache of its own, so later changes to
 * the source do not reach the copy.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ExtendedFormatTest {
    /**
     * Each format gets its own DocumentHandle and Workbook, so tests share no state.
     */
    private static ExtendedFormat format(int index) {
        DocumentHandle document = new DocumentHandle();
        document.workbook = new Workbook();
        return new ExtendedFormat(index, 0, document, null);
    }

    @Test
    public void packsFlagsAndAlignmentsApart() {
        ExtendedFormat format = format(1);
        assertFalse(format.isLocked());
        // Defaults before any setter: unlocked, gridlines 1, horizontal 7, vertical 2.
        assertEquals(1, format.getShowGridlines());
        assertEquals(7, format.getHorizontalAlignment());
        assertEquals(2, format.getVerticalAlignment());
        format.setLocked(true);
        format.setHidden(true);
        format.setPrintable(false);
        format.setHorizontalAlignment(6);
        format.setVerticalAlignment(3);
        format.setBorderStyle(5);
        format.setShowGridlines(0);
        assertTrue(format.isLocked() && format.isHidden());
        assertFalse(format.isPrintable());
        assertFalse(format.isAutoUpdate());
        // Each setter kept to its own field; setting gridlines to 0 left row headers at 1.
        assertEquals(6, format.getHorizontalAlignment());
        assertEquals(3, format.getVerticalAlignment());
        assertEquals(5, format.getBorderStyle());
        assertEquals(0, format.getShowGridlines());
        assertEquals(1, format.getShowRowHeaders());
        // Clearing a flag still counts as setting it; the alignment marks its own bit.
        assertTrue(format.hasFlag(64) && format.hasFlag(4096));
        assertFalse(format.hasFlag(32));
        // getFlagOr returns the stored flag when its bit is in the mask (64, now false) and the
        // fallback otherwise (32 gives true).
        assertFalse(format.getFlagOr(64, true));
        assertTrue(format.getFlagOr(32, true));
        // Horizontal 2 reads back as 7 while vertical stays 3, so this write leaves the vertical
        // field alone.
        format.setHorizontalAlignment(2);
        assertEquals(7, format.getHorizontalAlignment());
        assertEquals(3, format.getVerticalAlignment());
    }

    @Test
    public void copiesEverythingIntoListsOfItsOwn() {
        ExtendedFormat parent = format(0);
        parent.ensureFormatCache().formats.put("0.0", "parent");
        ExtendedFormat source = format(2);
        source.setLocked(true);
        source.setVerticalAlignment(4);
        source.setSpacing(3);
        source.getComments().put("a", "from source");
        source.getHyperlinks().items.add("link");
        source.ensureFormatCache().formats.put("0%", "source");
        source.parent = parent;
        ExtendedFormat copy = format(3);
        copy.getComments().put("b", "own");
        copy.copyFrom(source, new CopyOptions());

        assertTrue(copy.isLocked());
        assertEquals(4, copy.getVerticalAlignment());
        assertEquals(3, copy.getSpacing());
        assertEquals(source.dirtyMask, copy.dirtyMask);
        assertNotSame(source.getComments(), copy.getComments());
        // The copy keeps its own "b" and gains "a", two entries in all; the later put into the
        // source does not reach it.
        assertEquals(2, copy.getComments().getCount());
        source.getComments().put("c", "later");
        assertEquals(2, copy.getComments().getCount());
        assertEquals(1, copy.getHyperlinks().getCount());
        // Copied hyperlinks belong to the copy, not to the source.
        assertSame(copy, copy.getHyperlinks().owner);
        // The copy's format cache holds both the parent's entry and the source's own.
        assertEquals("parent", copy.formatCache.formats.get("0.0"));
        assertEquals("source", copy.formatCache.formats.get("0%"));
        assertEquals(1, copy.getKind());
    }
}
