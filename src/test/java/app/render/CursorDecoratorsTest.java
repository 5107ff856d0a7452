/*
 * Checks two Cursor decorators. CellCursorProxy presents one column of an underlying cursor as a
 * one-column cursor. CachedPaint wraps tiles in ViewTile through a TileCache and reuses one
 * immutable wrapper for positions without a value. SingleValueIterator, RowCursor and EmptyCursor
 * serve as sources, and RowCursorTest.view builds the ViewChange values.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CursorDecoratorsTest {
    private static final Tile E = Tiles.EMPTY;
    private final Tile a = new IntegerTile(1);
    private final Tile b = new IntegerTile(2);
    private final ViewChange view = RowCursorTest.view(0, 0);

    private static Tile unwrapped(Tile tile) {
        // Every tile handed out by CachedPaint is a ViewTile; this returns the tile it wraps.
        return ((ViewTile) tile).tile;
    }

    @Test
    public void cellCursorProxyShowsOneColumnOfABlock() {
        // three columns of four rows, a value at column 1, row 2
        Cursor block = new SingleValueIterator(this.a, E, 8, 3, 4, 1, 2, 0, 0, false, false);
        // Count 1 is the single shown column and stride 4 its row count. The only value is at row
        // 2, so seek(1) succeeds and seek(3) fails.
        CellCursorProxy column = new CellCursorProxy(block, this.view, 1);
        assertEquals(1, column.getCount());
        assertEquals(4, column.getStride());
        assertTrue(column.next());
        assertEquals(2, column.getPosition());
        assertSame(this.a, column.getCurrentKey());
        assertFalse(column.next());
        assertSame(this.a, column.getCell(0, 2));
        assertSame(E, column.getCell(0, 1));
        assertTrue(column.seek(1));
        assertFalse(column.seek(3));
        // getCell takes column then row; sliceCols(2) gives a cursor whose default cell is the
        // value, while sliceRows(0) of a single column is the proxy itself.
        Cursor cell = column.sliceCols(2);
        assertSame(this.a, cell.getDefaultCell());
        assertEquals(8, cell.count());
        assertSame(column, column.sliceRows(0));
        // the other columns hold no value
        CellCursorProxy first = new CellCursorProxy(block, this.view, 0);
        assertFalse(first.next());
        first.rewind();
        assertFalse(first.next());
        // A copy made under a new view still finds the value in column 1.
        assertTrue(new CellCursorProxy(block, this.view, 1).copy(RowCursorTest.view(0, 0)).next());
    }

    @Test
    public void cellCursorProxyOverARowCursorFollowsItsWalk() {
        CellCursorProxy column = new CellCursorProxy(new RowCursor(new Tile[] {E, this.a, E, this.b}), this.view, 0);
        // Start and end are the positions of the first and last non-empty tiles, 1 and 3;
        // relativeIndex reports 1 after the first step.
        assertEquals(1, column.startIndex());
        assertEquals(3, column.endIndex());
        assertTrue(column.next());
        assertEquals(1, column.relativeIndex());
        assertTrue(column.next());
        assertSame(this.b, column.resolveCurrent());
        assertFalse(column.next());
    }

    @Test
    public void cachedPaintWrapsTheTilesAndSharesTheEmptyOne() {
        // The final true turns sharing on; the last test shows that with false no shared wrapper
        // exists and isBlank stays false.
        TileCache cache = new TileCache(this.view, 8, true);
        CachedPaint paint = new CachedPaint(new RowCursor(new Tile[] {E, this.a, E, this.b}), cache, this.view);
        assertSame(this.a, unwrapped(paint.getCell(0, 1)));
        // Two reads of one valued position return different wrappers, so identity cannot be used
        // to compare valued cells.
        assertNotSame(paint.getCell(0, 1), paint.getCell(0, 1));
        // one immutable wrapper for the tile of the positions without a value
        Tile shared = paint.getCell(0, 0);
        assertSame(E, unwrapped(shared));
        assertFalse(((ViewTile) shared).mutable);
        assertSame(shared, paint.getCell(0, 2));
        assertSame(shared, paint.getHead());
        assertSame(shared, paint.getDefaultCell());
        assertTrue(paint.isCached(shared));
        assertEquals(8, paint.count());
        // the walk hands out one wrapper per position
        paint.rewind();
        assertTrue(paint.next());
        Tile current = paint.getCurrentKey();
        assertSame(this.a, unwrapped(current));
        // After next, getTail returns the same wrapper instance as getCurrentKey.
        assertSame(current, paint.getTail());
        assertTrue(paint.next());
        assertSame(this.b, unwrapped(paint.getCurrentKey()));
        assertFalse(paint.next());
        // one column: its rows are the cursor itself, a row is one wrapped cell
        assertSame(paint, paint.sliceRows(0));
        assertSame(this.a, unwrapped(paint.sliceCols(1).getDefaultCell()));
        // seen from another view the wrapper stays shared
        ViewChange moved = RowCursorTest.view(3, 0);
        // withStyle keeps the shared empty wrapper, but newly wrapped values carry the new view.
        Cursor seen = paint.withStyle(moved);
        assertSame(shared, seen.getDefaultCell());
        assertSame(moved, ((ViewTile) seen.getCell(0, 1)).view);
        assertFalse(paint.isBlank());
    }

    @Test
    public void cachedPaintUnderRulesReadsTheSharedTileOutsideItsValues() {
        CachedPaint paint = new CachedPaint(new RowCursor(new Tile[] {this.a, E, this.b, E, E}), new TileCache(this.view, 8, true), this.view);
        Tile shared = paint.getHead();
        // Under rules, positions 1 and 4, which lie outside the values, read the shared tile,
        // while position 2 still gives b wrapped.
        Cursor ruled = paint.wrapWith(RowCursorTest.view(1, 0));
        assertSame(shared, ruled.getCell(0, 4));
        assertSame(shared, ruled.getCell(0, 1));
        assertSame(this.b, unwrapped(ruled.getCell(0, 2)));
        // a block of two columns: grid rules over the columns and rows the values lie in
        Cursor block = new SingleValueIterator(this.a, E, 8, 2, 3, 1, 1, 0, 0, false, false);
        CachedPaint grid = new CachedPaint(block, new TileCache(this.view, 8, true), this.view);
        Tile blank = grid.getHead();
        Cursor gridRuled = grid.wrapWith(this.view);
        assertSame(blank, gridRuled.getCell(0, 1));
        assertSame(this.a, unwrapped(gridRuled.getCell(1, 1)));
    }

    @Test
    public void aCacheThatIsOffSharesNothingAndNeverReportsBlank() {
        Cursor empty = new EmptyCursor(E, 8, 1, 3);
        // A cursor with no values reports blank only when the cache shares; with sharing off,
        // getHead is null and getPrimary wraps the empty tile afresh.
        assertTrue(new CachedPaint(empty, new TileCache(this.view, 8, true), this.view).isBlank());
        CachedPaint off = new CachedPaint(empty, new TileCache(this.view, 8, false), this.view);
        assertFalse(off.isBlank());
        assertNull(off.getHead());
        assertSame(E, unwrapped(off.getPrimary()));
        // a locked cache hands out wrappers that cannot change
        CachedPaint locked = new CachedPaint(new RowCursor(new Tile[] {E, this.a}), new TileCache(this.view, 8, true), this.view);
        assertTrue(((ViewTile) locked.getCell(0, 1)).mutable);
        // Locking affects wrappers handed out afterwards: the same cell was mutable before
        // setLocked(true) and is not after it.
        locked.setLocked(true);
        assertFalse(((ViewTile) locked.getCell(0, 1)).mutable);
    }
}
