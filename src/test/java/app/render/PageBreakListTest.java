/*
 * Checks that PageBreakList keeps its breaks sorted by position and merges a new break into an
 * overlapping one at the same position. It also checks that breaks are shifted or dropped when
 * rows move, and that the list stops at 1024 entries by throwing LimitException. The positions
 * helper prints each break as position:start-end so that a whole list can be compared as one
 * string.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class PageBreakListTest {
    private static String positions(PageBreakList list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            PageBreak pageBreak = list.get(i);
            text.append(pageBreak.getPosition()).append(':').append(pageBreak.getStart()).append('-').append(pageBreak.getEnd()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void keepsBreaksInOrderAndMergesOverlaps() {
        PageBreakList list = new PageBreakList();
        // The arguments are start, end and position. The break 0-10 at 20 comes first. Position 8
        // then sorts ahead of it, and 6-30 at 8 goes in after 0-5. Then 20-40 overlaps 6-30, so
        // the two merge into 6-40 and the call returns index 1.
        assertEquals(0, list.addOrMergeBreak(0, 10, 20));
        assertEquals(0, list.addOrMergeBreak(0, 5, 8));
        assertEquals(1, list.addOrMergeBreak(6, 30, 8));
        assertEquals(1, list.addOrMergeBreak(20, 40, 8));
        // Position 30 has no break yet, so one spanning 0 to 1048575 is added and its index, 3, is
        // returned.
        assertEquals(3, list.indexOfBreak(99, 30));
        assertEquals("8:0-5 8:6-40 20:0-10 30:0-1048575", positions(list));

        // Breaks at position 10 or later move by 5: 20 becomes 25 and 30 becomes 35, while the two
        // breaks at 8 stay put.
        list.shiftBreaks(10, 5);
        assertEquals("8:0-5 8:6-40 25:0-10 35:0-1048575", positions(list));
        // Deleting rows 7 to 25 drops the breaks there and pulls the later one back.
        list.shiftBreaks(7, -19);
        // 35 - 19 = 16. The breaks at 8 and 25 fall inside the deleted rows and are removed.
        assertEquals("16:0-1048575", positions(list));
        list.removeAt(0);
        assertEquals(0, list.getCount());
    }

    @Test
    public void refusesMoreThan1024Breaks() {
        PageBreakList list = new PageBreakList();
        for (int i = 0; i < 1024; i++) {
            list.addBreak(0, i);
        }
        try {
            // The list is already full, so even a break at a new position throws with code 10 and
            // leaves the count at 1024.
            list.addOrMergeBreak(0, 1048575, 5);
            fail();
        }
        catch (LimitException e) {
            assertEquals(10, e.code);
            assertEquals(1024, list.getCount());
        }
    }
}
