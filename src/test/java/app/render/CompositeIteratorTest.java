/*
 * Checks CompositeIterator over a CellGroup, which chains its parts into one run of positions. A
 * sheet area through RefTile gives one position per cell, a single tile one, and an array or
 * matrix one per item. getEntry reads any position, while reset and advance visit only positions
 * holding stored values. The fixture stores values in column 2 of a shared Document2 so that areas
 * over that column have gaps.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompositeIteratorTest {
    private final Document2 doc = new Document2();
    /**
     * The single value that the groups put between or before areas; assertSame checks that the
     * iterator returns this instance itself.
     */
    private final Tile fixed = new IntegerTile(42);

    public CompositeIteratorTest() {
        // column 2: values at rows 11, 13, 14 and 20
        put(11, 2, 7);
        put(13, 2, 8);
        put(14, 2, 9);
        put(20, 2, 1);
    }

    private void put(int row, int column, int value) {
        StoredCellIteratorsTest.put(this.doc, row, column, 1, value);
    }

    // an area of column 2 of the sheet
    private Tile area(int first, int last) {
        return new RefTile(new CellArea(first, 2, last, 2, null), this.doc);
    }

    private static double number(Tile tile) {
        return ((IntegerTile) tile).getValue();
    }

    @Test
    public void compositeIteratorWalksAUnionAsOneRunOfPositions() {
        // rows 10..14, the single value 42, rows 20..22: positions 0..4, 5 and 6..8
        CellGroup union = new CellGroup(new CellGroup(area(10, 14), this.fixed), area(20, 22));
        CompositeIterator it = new CompositeIterator(union, new Event(0, 0), false);
        // Size 9 = 5 + 1 + 3. Position p of the first area is row 10 + p, so position 1 is row 11
        // (value 7) and position 2 is row 12, which is empty.
        assertEquals(9, it.size());
        assertEquals(7.0, number(it.getEntry(1, 0)), 0);
        assertSame(Tiles.EMPTY, it.getEntry(2, 0));
        assertSame(this.fixed, it.getEntry(5, 0));
        assertEquals(1.0, number(it.getEntry(6, 0)), 0);
        // the walk visits the stored values; the single value has none of its own to walk
        it.reset();
        int[] positions = {1, 3, 4, 6};
        double[] values = {7, 8, 9, 1};
        for (int i = 0; i < positions.length; i++) {
            assertTrue(it.advance());
            assertEquals(positions[i], it.currentPosition());
            assertEquals(values[i], number(it.current()), 0);
        }
        assertFalse(it.advance());
        assertNull(it.current());
        // The start and end are the first and last walked positions, 1 (row 11) and 6 (row 20).
        // seekTo(7) fails because rows 21 and 22 hold no value.
        assertEquals(1, it.getStartPos());
        assertEquals(6, it.getEnd());
        assertTrue(it.seekTo(4));
        assertFalse(it.seekTo(7));
    }

    @Test
    public void anAreaOfSeveralColumnsHasAPositionPerCell() {
        // rows 11..13 of columns 2 and 3, every cell filled, then the single value
        put(12, 2, 5);
        put(11, 3, 4);
        put(12, 3, 3);
        put(13, 3, 2);
        CompositeIterator it = new CompositeIterator(new CellGroup(new RefTile(new CellArea(11, 2, 13, 3, null), this.doc), this.fixed), new Event(0, 0), false);
        // 3 rows by 2 columns give 6 positions plus the single value. The expected values run down
        // column 2 and then down column 3: (11,2)=7, (12,2)=5, (13,2)=8, (11,3)=4, (12,3)=3,
        // (13,3)=2.
        assertEquals(7, it.size());
        double[] values = {7, 5, 8, 4, 3, 2};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], number(it.getEntry(i, 0)), 0);
        }
        assertSame(this.fixed, it.getEntry(6, 0));
        it.reset();
        for (int i = 0; i < values.length; i++) {
            assertTrue(it.advance());
            assertEquals(i, it.currentPosition());
            assertEquals(values[i], number(it.current()), 0);
        }
        assertFalse(it.advance());
    }

    @Test
    public void anArrayOrMatrixHasAPositionPerItem() {
        Tile[] items = {new IntegerTile(3), new IntegerTile(4)};
        CompiledArray array = new CompiledArray(items, false, 0, 2, 0, 1, ElementType.DEFAULT);
        CompositeIterator it = new CompositeIterator(new CellGroup(array, this.fixed), new Event(0, 0), false);
        assertEquals(3, it.size());
        assertSame(items[1], it.getEntry(1, 0));
        assertSame(this.fixed, it.getEntry(2, 0));
        // two rows of two, row by row
        Tile[][] rows = {items, {new IntegerTile(5), new IntegerTile(6)}};
        it = new CompositeIterator(new CellGroup(new CompiledMatrix(rows), this.fixed), new Event(0, 0), false);
        assertEquals(5, it.size());
        assertSame(rows[1][0], it.getEntry(2, 0));
        assertSame(this.fixed, it.getEntry(4, 0));
    }

    @Test
    public void theEndComesFromTheStartPartWhenNoLaterPartHasValues() {
        CompositeIterator it = new CompositeIterator(new CellGroup(this.fixed, new CellGroup(area(10, 14), area(21, 22))), new Event(0, 0), false);
        // The fixed tile is position 0, so rows 10..14 are positions 1..5 and rows 21..22
        // positions 6..7. The last value is row 14 at position 5, because rows 21..22 hold
        // nothing.
        assertEquals(2, it.getStartPos());
        assertEquals(5, it.getEnd());
    }

    @Test
    public void anEmptyGroupHasNoPositions() {
        // A group with two null parts has no positions: the start is -1, the walk and seekTo find
        // nothing, isAllValid holds, and applyFlag does not throw.
        CompositeIterator it = new CompositeIterator(new CellGroup(null, null), new Event(0, 0), false);
        assertEquals(0, it.size());
        assertEquals(-1, it.getStartPos());
        it.reset();
        assertFalse(it.advance());
        assertTrue(it.isAllValid());
        assertFalse(it.seekTo(0));
        it.applyFlag(true);
    }
}
