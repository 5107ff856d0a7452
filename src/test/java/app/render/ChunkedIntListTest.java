/*
 * Exercises ChunkedIntList, a sorted key list kept in chunks. Each index packs the chunk number
 * above five bits and the entry below them, and chunks are numbered in storage order. The list
 * helper inserts keys in any order at the insertion point findIndex reports and stores key * 10 as
 * each value. assertSearchable cross-checks the search, ordinal and position lookups against a
 * full walk. The tests then cover removal, shifts that regroup chunks, bounded iterators and
 * per-row cell cursors.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChunkedIntListTest {
    private static ChunkedIntList list(int... keys) {
        ChunkedIntList list = new ChunkedIntList(0, 0, 1048575, 16383, null, null);
        for (int i = 0; i < keys.length; i++) {
            CellValue row = new CellValue();
            row.key = keys[i];
            row.value = keys[i] * 10;
            int at = list.findIndex(keys[i]);
            list.insert(-at - 1, row, -1);
        }
        return list;
    }

    private static int[] walk(ChunkedIntList list, IntCursor cursor) {
        int[] keys = new int[list.size()];
        int n = 0;
        for (int i = cursor.next(); i >= 0; i = cursor.next()) {
            keys[n++] = list.getInt(i);
        }
        int[] out = new int[n];
        System.arraycopy(keys, 0, out, 0, n);
        return out;
    }

    private static int[] range(int from, int to) {
        int[] keys = new int[to - from];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = from + i;
        }
        return keys;
    }

    /**
     * Every key is found where the walk meets it, and keys sharing a range of 32 share a chunk.
     */
    private static void assertSearchable(ChunkedIntList list, int[] keys) {
        assertArrayEquals(keys, walk(list, list.iterator()));
        for (int i = 0; i < keys.length; i++) {
            int at = list.indexOfFirst(keys[i]);
            assertEquals(keys[i], list.getInt(at));
            // sumBefore counts the entries before an index, so it equals the key's ordinal i, and
            // positionOf maps that ordinal back to the index.
            assertEquals(i, list.sumBefore(at));
            assertEquals(at, list.positionOf(i));
            assertEquals(at, list.indexOf(keys[i], 0));
        }
    }

    @Test
    public void insertsAndFindsKeysAcrossChunks() {
        ChunkedIntList list = list(70, 5, 100, 3, 40, 33, 4, 99, 64, 31);
        int[] keys = {3, 4, 5, 31, 33, 40, 64, 70, 99, 100};
        assertSearchable(list, keys);
        // 3..31, 33..40, 64..70, 99 and 100: four chunks, so 33 is entry 0 of chunk 1.
        assertEquals(32, list.indexOfFirst(33));
        // 100 sits in chunk 3 at entry 1, after 99, so its index is 3 << 5 | 1 = 97.
        assertEquals(3 << 5 | 1, list.indexOfFirst(100));
        // 50 is absent and belongs after 33 and 40 in chunk 1, at entry 2, which codes as -(32 +
        // 2) - 1 = -35.
        assertEquals(-(1 << 5 | 2) - 1, list.indexOfFirst(50));
        assertEquals(-(1 << 5 | 2) - 1, list.indexOf(63, 0));
        assertEquals(700, list.valueAt(list.indexOfFirst(70)));
        // Searching 200 from index 96 runs past the last chunk, so the insertion point is entry 0
        // of a fifth chunk, 4 << 5.
        assertEquals(-(4 << 5) - 1, list.indexOf(200, 96));
        assertEquals(-1, list.indexOfFirst(1));
    }

    @Test
    public void searchIndexCodesAnAbsentKeyBelowTheToChunk() {
        ChunkedIntList list = list(0, 1, 2, 64, 65);
        // 40 lies between chunk 0 (0..2) and chunk 1 (64, 65): it goes in at the start of chunk 1.
        assertEquals(-33, list.searchIndex(40, 1, 32));
        assertEquals(32, list.searchIndex(64, 1, 32));
    }

    @Test
    public void trimRangeRemovesExactlyTheCountOverSeveralChunks() {
        ChunkedIntList list = list(0, 1, 2, 3, 32, 33, 34, 35, 64, 65, 66, 67, 96, 97, 98, 99);
        list.removeAt(2, 8);
        assertSearchable(list, new int[] {0, 1, 66, 67, 96, 97, 98, 99});
        list = list(0, 1, 2, 3, 32, 33, 34, 35, 64, 65, 66, 67, 96, 97, 98, 99);
        // A negative count removes backwards, ending with the given entry. Here it starts at 97
        // (chunk 3, entry 1) and takes 8 entries, from 34 up to 97.
        list.trimRange(3 << 5 | 1, -8);
        assertSearchable(list, new int[] {0, 1, 2, 3, 32, 33, 98, 99});
        list.trimRange(-1, 3);
        assertSearchable(list, new int[] {3, 32, 33, 98, 99});
        // countRange returns the 2 keys from 32 to 33 and also takes them out, as the next check
        // shows.
        assertEquals(2, list.countRange(32, 33));
        assertSearchable(list, new int[] {3, 98, 99});
    }

    @Test
    public void shiftMovesKeysAndRegroupsChunks() {
        ChunkedIntList list = list(range(0, 100));
        // rows 5..9 are taken out first, as RowTable.deleteRows does, then the rest move up
        list.removeAt(list.indexOfFirst(5), 5);
        list.shift(list.indexOfFirst(10), -5);
        assertSearchable(list, range(0, 95));
        list.shift(list.indexOfFirst(20), 3);
        int[] up = new int[95];
        for (int i = 0; i < 95; i++) {
            up[i] = i < 20 ? i : i + 3;
        }
        assertSearchable(list, up);
        // After the +3 shift, key 50 is ordinal 47, so entries from 47 on move up by 32 into other
        // key ranges. Shifting back from 82 by -32 restores them.
        list.shift(list.indexOfFirst(50), 32);
        for (int i = 47; i < 95; i++) {
            up[i] += 32;
        }
        assertSearchable(list, up);
        list.shift(list.indexOfFirst(82), -32);
        for (int i = 47; i < 95; i++) {
            up[i] -= 32;
        }
        assertSearchable(list, up);
    }

    @Test
    public void shiftDownByAnyAmountKeepsOneRangePerChunk() {
        ChunkedIntList list = list(1, 20, 40);
        list.shift(1, -7);
        assertSearchable(list, new int[] {1, 13, 33});
        list = list(5, 100, 120, 300);
        // Moving 100 to 90 takes it out of the 96 to 127 range into 64 to 95, so its chunk must
        // change, while 110 and 290 keep their ranges.
        list.shift(list.indexOfFirst(100), -10);
        assertSearchable(list, new int[] {5, 90, 110, 290});
        // the last chunk's first key lands in the range of the chunk before it
        list = list(32, 64);
        list.shift(32, -1);
        assertSearchable(list, new int[] {32, 63});
    }

    @Test
    public void iteratorsWalkBothWaysBetweenBounds() {
        ChunkedIntList list = list(range(0, 70));
        // true walks down from the end bound, false walks up from the start bound.
        assertArrayEquals(new int[] {33, 32, 31, 30}, walk(list, list.rangeIterator(30, 33, true)));
        assertArrayEquals(new int[] {30, 31, 32, 33}, walk(list, list.rangeIterator(30, 33, false)));
        assertArrayEquals(range(60, 70), walk(list, list.cursor(60, -1, false)));
        assertNull(list.cursor(80, 90, false));
        IntCursor down = list.rangeIterator(-1, -1, true);
        down.skipTo(40);
        assertEquals(40, list.getInt(down.next()));
        IntCursor up = list.rangeIterator(-1, -1, false);
        up.skipTo(40);
        assertEquals(40, list.getInt(up.next()));
        up.rewind();
        assertEquals(0, list.getInt(up.next()));
        // a negative start moved in walks down to entry 0 and stops
        RangeIteratorBase moved = (RangeIteratorBase) list.rangeIterator(30, 33, true);
        // Repositioned to start -1 and end 34, the downward walk covers keys 34 down to 0, which
        // is 35 keys.
        moved.reposition(-1, 34);
        moved.rewind();
        int[] keys = walk(list, moved);
        assertEquals(35, keys.length);
        assertEquals(0, keys[34]);
    }

    @Test
    public void rangeIteratorOnAnEmptyListWalksNothing() {
        assertTrue(list().rangeIterator(-1, 5, false).next() < 0);
        assertTrue(list().rangeIterator(-1, 5, true).next() < 0);
    }

    @Test
    public void rangeIteratorClampsAnEndPastItsChunkInThatChunk() {
        ChunkedIntList list = list(0, 1, 2, 3, 32, 33, 64, 65);
        // The end 10 lies past chunk 0's last key, 3, yet the walk stops there instead of running
        // on into 32 and 33.
        assertArrayEquals(new int[] {0, 1, 2, 3}, walk(list, list.rangeIterator(0, 10, false)));
    }

    @Test
    public void rowsGrowInPlaceAndCopyIn() {
        ChunkedIntList list = list(0, 1, 2, 3);
        ChunkCursor row = list.cursorAt(1);
        CellValue cell = new CellValue();
        for (int col = 0; col < 40; col++) {
            row.insertCell(col, col * 200);
            cell.type = 1;
            cell.value = -col * 1000;
            row.setCell(col, cell);
        }
        row.removeCells(10, 5);
        // After cells 10 to 14 are removed, position 30 holds the cell first put at column 35. So
        // keys from there on gain 7: 35 * 200 + 7.
        row.shift(30, 7);
        row.compact();
        assertEquals(35, row.count());
        assertEquals(9 * 200, row.keyAt(9));
        assertEquals(15 * 200, row.keyAt(10));
        assertEquals(-15000, row.valueAt(10));
        assertEquals(35 * 200 + 7, row.keyAt(30));
        // Row cells live apart from the list's keys and values: the keys stay 0 to 3, value 2
        // stays 20 until addValue adds 200, and row 2 has no cells.
        assertArrayEquals(new int[] {0, 1, 2, 3}, walk(list, list.iterator()));
        assertEquals(20, list.valueAt(2));
        list.addValue(2, 200);
        assertEquals(220, list.valueAt(2));
        assertEquals(0, list.cursorAt(2).count());

        CellValue header = new CellValue();
        header.key = 40;
        header.height = 300;
        ChunkCursor copy = (ChunkCursor) list.newCursor(header);
        copy.insertCell(0, 5);
        cell.value = 123456;
        copy.setCell(0, cell);
        // insertFrom returns where the copied row landed. Its key 40, height 300 and cell value
        // all read back at that index, so the row's cells come with it.
        int at = list.insertFrom(-1, copy, false);
        assertEquals(40, list.getInt(at));
        assertEquals(300, list.heightAt(at));
        assertEquals(123456, list.cursorAt(at).valueAt(0));
    }
}
