/*
 * Tests a cursor that walks one column of a jagged tile grid, in which rows may be null, shorter
 * than others or shifted by the int array passed to the constructor. Each test builds a small grid
 * and a cursor directly, then checks which rows hold a value, stepping with next(), lookups by row
 * and column, the Cursor view with its stride and slices, the window's response to a view change,
 * and the replacement of linked tiles inside the grid array.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JaggedColumnCursorTest {
    /**
     * E is the fill tile passed to every cursor, so a missing row or column reads back as this
     * same instance.
     */
    private static final Tile E = Tiles.EMPTY;
    /**
     * Each tile is a distinct instance, so assertSame shows exactly which grid cell a call
     * returned.
     */
    private final Tile a = new IntegerTile(1);
    private final Tile x = new IntegerTile(2);
    private final Tile y = new IntegerTile(3);
    private final Tile w = new IntegerTile(4);

    // Column 1 of: row 0 {a, x}, row 1 missing, row 2 {y} shifted one column right, row 3 {E, E},
    // row 4 {a, w}.
    private JaggedColumnCursor cursor(int row, int span) {
        // In column 1, with a window of rows 0 to 3, only row 0 (x) and row 2 (y) count as holding
        // a value; row 1 is null and row 3 holds only E, which is why lastRow is 2.
        Tile[][] grid = {{this.a, this.x}, null, {this.y}, {E, E}, {this.a, this.w}};
        return new JaggedColumnCursor(grid, row, 1, new int[] {0, 0, 1}, span, 8, E, 5, 3, true, false, 2);
    }

    @Test
    public void walksOneColumnOfAJaggedGrid() {
        JaggedColumnCursor cursor = this.cursor(0, 4);
        assertEquals(0, cursor.firstRow());
        assertEquals(2, cursor.lastRow());
        assertTrue(cursor.next());
        assertSame(this.x, cursor.currentTile());
        assertTrue(cursor.next());
        assertEquals(2, cursor.currentIndex());
        assertSame(this.y, cursor.currentTile());
        assertFalse(cursor.next());
        // After moveTo(1, 0) succeeds, the current key is y, the same tile that getTile(2, 0)
        // returns.
        assertTrue(cursor.moveTo(1, 0));
        assertSame(this.y, cursor.getCurrentKey());
        assertSame(this.y, cursor.getTile(2, 0));
        // Row 1 is null in the grid, yet the lookup returns the fill tile E and not null.
        assertSame(E, cursor.getTile(1, 0));
        // as a Cursor: four rows of one column, cut into single cells by row
        assertEquals(4, cursor.getStride());
        assertEquals(1, cursor.getCount());
        // count() and getCount() differ: 8 is the value passed as the sixth constructor argument,
        // while getCount() is 1.
        assertEquals(8, cursor.count());
        assertSame(this.y, cursor.getCell(0, 2));
        // The default cell of the slice is x, the first value found in the column.
        assertSame(this.x, cursor.sliceCols(0).getDefaultCell());
    }

    @Test
    public void followsItsAnchorRowAndFindsTheSweptBlock() {
        JaggedColumnCursor cursor = this.cursor(0, 4);
        ViewChange change = RowCursorTest.view(6, 3);
        cursor.update(change);
        // rows 1 to 4 now: missing, y, E, w
        assertEquals(1, cursor.firstRow());
        assertEquals(3, cursor.lastRow());
        // After the window moves, the first step lands on y and skips the null row.
        assertTrue(cursor.next());
        assertSame(this.y, cursor.currentTile());
        // a formula over rows 5 and 6 sweeps rows 0 to 4
        change.range = RangeKey.of(5, 3, 6, 3);
        int[] out = new int[4];
        // getBounds returns true, and rows 0 and 4 from the comment above appear in out[0] and
        // out[2].
        assertTrue(cursor.getBounds(change, out));
        assertEquals(0, out[0]);
        assertEquals(0, out[1]);
        assertEquals(4, out[2]);
        assertEquals(0, out[3]);
    }

    @Test
    public void aMissingLastRowIsEmpty() {
        Tile[][] grid = {{this.a}, null};
        // The window starts on the null row 1 and runs past the end of the grid, so no row holds a
        // value: firstRow gives -1 and next() finds nothing.
        JaggedColumnCursor cursor = new JaggedColumnCursor(grid, 1, 0, null, 3, 8, E, 0, 0, false, false, 1);
        assertEquals(-1, cursor.firstRow());
        assertFalse(cursor.next());
    }

    @Test
    public void aOneRowCursorHoldsItsCell() {
        JaggedColumnCursor cursor = this.cursor(2, 1);
        assertTrue(cursor.isSingle());
        // A single-row cursor returns its one cell whatever row and column are asked for; (5, 5)
        // lies outside the grid.
        assertSame(this.y, cursor.getTile(5, 5));
        assertSame(this.y, cursor.getDefaultCell());
        assertFalse(cursor.next());
    }

    @Test
    public void aWindowFromAboveTheGridWalksFromRowZero() {
        // rows -2 to 1: of these only row 0 holds a value in the column
        JaggedColumnCursor cursor = this.cursor(-2, 4);
        assertTrue(cursor.next());
        // The index counts from the window's start: row 0 is at position 2 of a window beginning
        // at row -2.
        assertEquals(2, cursor.currentIndex());
        assertSame(this.x, cursor.currentTile());
        assertFalse(cursor.next());
    }

    @Test
    public void aLinkedTileOnTheOneRowWithAValueIsReplacedInItsOwnCell() {
        // Both cursors share this source, and each test expects the LinkedTile to be overwritten
        // in the grid array itself by the result y.
        LinkSource source = new LinkSource();
        source.kind = 2;
        source.result = this.y;
        // column 1, with the rows holding the link shifted one column right
        Tile[][] top = {{new LinkedTile(source)}, {E, E}};
        JaggedColumnCursor first = new JaggedColumnCursor(top, 0, 1, new int[] {1}, 2, 8, E, 0, 0, false, false, 2);
        assertEquals(0, first.lastRow());
        assertTrue(first.next());
        assertSame(this.y, first.currentTile());
        assertSame(this.y, top[0][0]);
        Tile[][] bottom = {{E, E}, {new LinkedTile(source)}};
        JaggedColumnCursor last = new JaggedColumnCursor(bottom, 0, 1, new int[] {0, 1}, 2, 8, E, 0, 0, false, false, 2);
        assertEquals(1, last.firstRow());
        // This cursor is rewound before it is stepped, and it then finds its only value on row 1.
        last.rewind();
        assertTrue(last.next());
        assertSame(this.y, last.currentTile());
        assertSame(this.y, bottom[1][0]);
    }
}
