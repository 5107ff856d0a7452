/*
 * Exercises GridCursor, a writable cursor over one column window of a Tile[][] grid, and the
 * iterators it hands out. The fixtures build a cursor over column 1 of a 4-row grid with E as
 * default, and filled() sets that column to E except rows 1 and 3. Writes go through reset,
 * nextCell, padTo and setCurrent in that order. Reads come from createIterator, whose result class
 * shows how compactly the column is held. Equal tiles are interned through CellCodec, so the
 * assertions compare tiles by identity.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridCursorTest {
    /**
     * The shared default tile: cells the cursor pads, fills or reads outside its window are
     * expected to be this very object.
     */
    private static final Tile E = Tiles.EMPTY;
    private final Tile t1 = new IntegerTile(1);
    private final Tile t2 = new IntegerTile(2);

    // column 1 of a 4-row, 2-column grid whose rows all exist
    private static GridCursor column(Tile[][] grid, Tile dflt, CellCodec codec) {
        return new GridCursor(grid, new SingleCell(E), dflt, 0, 1, 4, 2, 0, 0, false, false, codec);
    }

    private static Tile[][] filled(Tile v1, Tile v2) {
        Tile[][] grid = new Tile[4][2];
        for (int r = 0; r < 4; r++) {
            grid[r][1] = E;
        }
        grid[1][1] = v1;
        grid[3][1] = v2;
        return grid;
    }

    @Test
    public void writesIntoItsColumnAndReadsItBackCompactly() {
        Tile[][] grid = new Tile[4][2];
        GridCursor cursor = column(grid, E, new CellCodec(false));
        // reset starts the write pass. nextCell advances, padTo fills the rows it skips with the
        // default, and setCurrent stores into the row reached, as grid[0][1] and grid[2][1]
        // reading E later show.
        cursor.reset();
        assertTrue(cursor.nextCell());
        cursor.padTo(1);
        cursor.setCurrent(this.t1);
        assertTrue(cursor.nextCell());
        cursor.padTo(3);
        cursor.setCurrent(this.t2);
        // After the two written cells, a third nextCell reports false and the pass ends.
        assertFalse(cursor.nextCell());
        assertSame(E, grid[0][1]);
        assertSame(this.t1, grid[1][1]);
        assertSame(E, grid[2][1]);
        assertSame(this.t2, grid[3][1]);
        assertNull(grid[1][0]);
        // Two distinct non-default values come back as a RowCursor, whose relativeIndex gives rows
        // 1 and 3.
        Iterator2 it = cursor.createIterator(new Event(0, 0), 8);
        assertTrue(it instanceof RowCursor);
        RowCursor read = (RowCursor) it;
        read.rewind();
        assertTrue(read.next());
        assertEquals(1, read.relativeIndex());
        assertSame(this.t1, read.resolveCurrent());
        assertTrue(read.next());
        assertEquals(3, read.relativeIndex());
        assertSame(this.t2, read.resolveCurrent());
        assertFalse(read.next());
    }

    @Test
    public void givesTheMostCompactIteratorOfItsColumn() {
        CellCodec codec = new CellCodec(false);
        // An all-default column gives an EmptyCursor that answers the default for any row and
        // counts the 4 rows of the window.
        Iterator2 empty = column(filled(E, E), E, codec).createIterator(new Event(0, 0), 8);
        assertTrue(empty instanceof EmptyCursor);
        assertSame(E, ((Cursor) empty).getCell(3, 0));
        assertEquals(4, ((Cursor) empty).getCount());
        Iterator2 one = column(filled(E, this.t2), E, codec).createIterator(new Event(0, 0), 8);
        assertTrue(one instanceof SingleValueIterator);
        Cursor single = (Cursor) one;
        assertSame(this.t2, single.getCell(3, 0));
        assertSame(E, single.getCell(1, 0));
        assertTrue(single.next());
        assertEquals(3, single.getPosition());
        assertFalse(single.next());
        Tile[][] holed = filled(this.t1, this.t2);
        holed[2][1] = null;
        // A null cell inside the window makes createIterator return null rather than a cursor.
        assertNull(column(holed, E, codec).createIterator(new Event(0, 0), 8));
        // a column offset outside the grid's columns leaves nothing in the window
        GridCursor outside = new GridCursor(filled(this.t1, this.t2), null, E, 0, 2, 4, 2, 0, 0, false, false, codec);
        assertTrue(outside.createIterator(new Event(0, 0), 8) instanceof EmptyCursor);
        // a compact codec reads the grid in place
        Tile[][] grid = filled(this.t1, this.t2);
        grid[2] = null;
        // With a compact codec, a whole missing row (grid[2] is null) is tolerated and the column
        // is read in place by a JaggedColumnCursor.
        Iterator2 compact = column(grid, E, new CellCodec(true)).createIterator(new Event(0, 0), 8);
        assertTrue(compact instanceof JaggedColumnCursor);
        Cursor inPlace = (Cursor) compact;
        assertTrue(inPlace.next());
        assertEquals(1, inPlace.getPosition());
        assertTrue(inPlace.next());
        assertSame(this.t2, inPlace.getCurrentKey());
        assertEquals(8, inPlace.count());
    }

    @Test
    public void walksPastDefaultsAndFillsWithTheSourceDefault() {
        Tile[][] grid = filled(this.t1, this.t2);
        CellCodec codec = new CellCodec(false);
        GridCursor cursor = column(grid, E, codec);
        cursor.reset();
        // nextCell passes the default row 0 and stops at row 1, which holds t1; advanceTo(2) then
        // leaves the cursor at position 3, where t2 sits.
        assertTrue(cursor.nextCell());
        assertEquals(1, cursor.currentIndex());
        assertSame(this.t1, cursor.getCurrentCell());
        assertTrue(cursor.advanceTo(2));
        assertEquals(3, cursor.position());
        // with no default of its own the cursor takes its source's when it first fills
        Tile[][] fresh = new Tile[3][1];
        GridCursor filling = new GridCursor(fresh, new SingleCell(this.t2), null, 0, 0, 3, 1, 0, 0, false, false, codec);
        filling.reset();
        filling.nextCell();
        filling.fillRemaining();
        assertSame(this.t2, fresh[0][0]);
        assertSame(this.t2, fresh[2][0]);
        // a missing row inside the window is made, outside it reads the default
        Tile[][] sparse = new Tile[2][];
        GridCursor lookup = new GridCursor(sparse, null, E, 0, 0, 2, 3, 0, 0, false, false, codec);
        // cellAt on row 1, inside the 2-row window, creates the missing row with the window width
        // 3 and returns its still-null cell; row 5 lies outside and reads E.
        assertNull(lookup.cellAt(1, 0));
        assertEquals(3, sparse[1].length);
        assertSame(E, lookup.cellAt(5, 0));
    }

    @Test
    public void internsEqualValuesSoThatTheyCompareByIdentity() {
        Tile[][] grid = filled(E, E);
        CellCodec codec = new CellCodec(false);
        GridCursor cursor = column(grid, new IntegerTile(0), codec);
        // setCell at row 2 with a fresh IntegerTile(1) stores t1 itself, the equal tile interned
        // by the earlier write. internDefault registers a default that later equal tiles resolve
        // to.
        cursor.setCell(0, 0, this.t1);
        cursor.setCell(2, 0, new IntegerTile(1));
        assertSame(this.t1, grid[2][1]);
        assertSame(codec.intern(new StringTile("x")), codec.intern(new StringTile("x")));
        assertSame(codec.internDefault(new IntegerTile(0)), codec.intern(new IntegerTile(0)));
    }

    @Test
    public void followsItsAnchorCell() {
        Tile[][] grid = {{this.t1}, {E}, {this.t2}, {E}};
        GridCursor cursor = new GridCursor(grid, null, E, 0, 0, 2, 1, 5, 0, true, true, new CellCodec(false));
        // The expectations fit a shift of 2 rows, the event row 7 less the 5 given to the
        // constructor: cellAt(0,0) reads grid[2][0], which is t2.
        cursor.updateOffsets(new Event(7, 0));
        assertSame(this.t2, cursor.cellAt(0, 0));
        assertSame(E, cursor.cellAt(2, 0));
        // Moving the event one column right takes the one-column window off the grid, so the
        // iterator is empty.
        cursor.updateOffsets(new Event(7, 1));
        assertTrue(cursor.createIterator(new Event(7, 1), 8) instanceof EmptyCursor);
    }

    @Test
    public void cutsOneCellAsAWritableRowCursor() {
        Tile[][] grid = new Tile[4][2];
        GridCursor cursor = column(grid, E, new CellCodec(false));
        // subRange(2) is a writable view of row 2 alone that writes straight into grid[2][1];
        // subRange(4), past the 4-row window, is a ConstantCursor reading the default.
        WritableCursor cell = cursor.subRange(2);
        assertTrue(cell instanceof GridRowCursor);
        cell.reset();
        assertTrue(cell.nextCell());
        cell.setCurrent(this.t1);
        assertSame(this.t1, grid[2][1]);
        assertTrue(cell.createIterator(new Event(0, 0), 8) instanceof SingleValueIterator);
        WritableCursor past = cursor.subRange(4);
        assertTrue(past instanceof ConstantCursor);
        assertSame(E, past.cellAt(0, 0));
        assertTrue(past.createIterator(new Event(0, 0), 8) instanceof EmptyCursor);
    }
}
