/*
 * Tests two cursors that answer one of two tiles per position through a window given by a start
 * and a length. OffsetSequence gives the second tile at a list of hits, and IntervalCursor inside
 * half-open intervals. Each update follows a reference cell, by column when forward and by row
 * when vertical or reversed, and shifts every position by the distance moved.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TwoValueMaskTest {
    private final Tile off = new IntegerTile(0);
    private final Tile on = new IntegerTile(1);

    @Test
    public void offsetSequenceGivesTheMatchAtItsHits() {
        // hits 2, 5, 9, 14 seen through the window [4, 12): positions 1 and 5
        OffsetSequence seq = new OffsetSequence(this.off, this.on, 8, new int[] {2, 5, 9, 14}, 4, 8, false, 10, true);
        // Here valueAt reads the position from its second argument; hits 5 and 9 fall at 5 - 4 = 1
        // and 9 - 4 = 5, and every other position gives the first tile.
        assertSame(this.on, seq.valueAt(0, 1));
        assertSame(this.off, seq.valueAt(0, 2));
        assertSame(this.off, seq.valueAt(0, 10));
        seq.rewind();
        assertTrue(seq.advance());
        assertEquals(1, seq.getLastValue());
        assertTrue(seq.advance());
        assertEquals(5, seq.getLastValue());
        assertFalse(seq.advance());
        // Seeking to 3 lands on the next hit at or after it, 5.
        assertTrue(seq.seekTo(3));
        assertEquals(5, seq.getLastValue());
        assertEquals(1, seq.getFirstOffset());
        assertEquals(5, seq.getStartOffset());
        // a forward sequence follows the column of the cell it is read from: 10 to 12 opens the
        // window at 2
        seq.update(new Event(0, 12));
        // Hits 2 and 9 now sit at positions 0 and 7, and hit 5 at 3, the tile restrict(3) answers
        // with.
        assertSame(this.on, seq.valueAt(0, 0));
        assertSame(this.on, seq.valueAt(0, 7));
        assertSame(this.on, ((Cursor) seq.restrict(3)).getDefaultCell());
        assertEquals(8, ((Cursor) seq.restrict(3)).count());
        seq.update(new Event(7, 12));
        // A row change leaves a forward sequence where it was.
        assertSame(this.on, seq.valueAt(0, 0));
    }

    @Test
    public void reversedOffsetSequenceReadsAndFollowsRows() {
        OffsetSequence seq = new OffsetSequence(this.off, this.on, 8, new int[] {2, 5}, 0, 4, true, 3, true);
        // Reversed, the position comes from the first argument; window [0, 4) holds hit 2 at
        // position 2.
        assertSame(this.on, seq.valueAt(2, 0));
        assertSame(this.off, seq.valueAt(0, 2));
        assertSame(this.on, ((Cursor) seq.sliceAt(2)).getDefaultCell());
        assertSame(seq, seq.restrict(2));
        seq.update(new Event(1, 0));
        // Row 3 to 1 moves the start to 0 - (1 - 3) = 2, putting hits 2 and 5 at positions 0 and
        // 3.
        assertSame(this.on, seq.valueAt(0, 0));
        assertSame(this.on, seq.valueAt(3, 0));
    }

    @Test
    public void intervalCursorGivesTheSecondTileInsideItsIntervals() {
        // intervals [0, 5) and [20, 100) seen through the window [0, 30)
        IntervalCursor cursor = new IntervalCursor(this.off, this.on, 8, new int[] {0, 20}, new int[] {5, 100}, 0, 30, false, 0, false);
        assertSame(this.on, cursor.getTile(0, 3));
        assertSame(this.off, cursor.getTile(0, 7));
        assertSame(this.on, cursor.getCell(25, 0));
        assertSame(this.off, cursor.getDefaultCell());
        // getCount is the window's length, 30, while count() returns the 8 passed in.
        assertEquals(30, cursor.getCount());
        assertEquals(8, cursor.count());
        cursor.rewind();
        int walked = 0;
        while (cursor.next()) {
            walked++;
        }
        // The walk visits only inside positions: 0 to 4 and 20 to 29, 5 + 10 = 15.
        assertEquals(15, walked);
        assertEquals(0, cursor.firstIndex());
        assertEquals(30, cursor.lastIndex());
    }

    // the last position next() reaches from where the cursor stands
    private static int walk(IntervalCursor cursor) {
        int last = cursor.currentIndex();
        while (cursor.next()) {
            last = cursor.currentIndex();
        }
        return last;
    }

    @Test
    public void intervalCursorStopsAtTheEndOfTheWindowAfterASeek() {
        IntervalCursor two = new IntervalCursor(this.off, this.on, 8, new int[] {0, 20}, new int[] {5, 100}, 0, 30, false, 0, false);
        two.rewind();
        assertTrue(two.seek(25));
        // The walk stops at 29, the window's last position, though the interval runs on to 100.
        assertEquals(29, walk(two));
        // back before the last interval's start, and again once the walk is over
        assertTrue(two.seek(25));
        assertTrue(two.seek(10));
        assertEquals(20, two.currentIndex());
        assertEquals(29, walk(two));
        assertTrue(two.seek(25));
        assertEquals(29, walk(two));
        // one interval, [10, 100): a target before it lands on its start
        IntervalCursor one = new IntervalCursor(this.off, this.on, 8, new int[] {10}, new int[] {100}, 0, 30, false, 0, false);
        one.rewind();
        assertTrue(one.seek(15));
        assertTrue(one.seek(5));
        assertEquals(10, one.currentIndex());
        assertEquals(29, walk(one));
        assertTrue(one.seek(5));
        assertEquals(29, walk(one));
    }

    @Test
    public void verticalIntervalCursorFollowsTheRowOfItsView() {
        // getTile here takes the position first and getCell second; the reference row is 5.
        IntervalCursor cursor = new IntervalCursor(this.off, this.on, 8, new int[] {3, 10}, new int[] {6, 12}, 0, 8, true, 5, true);
        assertSame(this.on, cursor.getTile(4, 0));
        assertSame(this.on, cursor.getCell(0, 4));
        assertEquals(8, cursor.getStride());
        // the view moves down 2 rows, and the intervals with it
        cursor.update(RowCursorTest.view(7, 0));
        // Row 5 to 7 shifts [3, 6) to [5, 8) and [10, 12) to [12, 14), past the 8-position window.
        assertSame(this.off, cursor.getTile(4, 0));
        assertSame(this.on, cursor.getTile(5, 0));
        assertSame(this.on, cursor.getTile(7, 0));
        assertSame(this.off, cursor.getTile(8, 0));
        assertSame(this.on, ((Cursor) cursor.rowCursor(5)).getDefaultCell());
    }
}
