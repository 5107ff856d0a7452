package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RowCursorTest {
    private static final Tile E = Tiles.EMPTY;
    private final Tile a = new IntegerTile(1);
    private final Tile b = new IntegerTile(2);
    private final Tile c = new IntegerTile(3);

    static ViewChange view(int row, int column) {
        ViewChange change = new ViewChange(new Document2(), 0, new ContextOptions());
        change.row = row;
        change.column = column;
        return change;
    }

    @Test
    public void rowCursorWalksTheCellsThatAreNotTheFallback() {
        RowCursor cursor = new RowCursor(new Tile[] {E, this.a, E, this.b, E});
        assertEquals(1, cursor.firstOffset());
        assertEquals(3, cursor.lastOffset());
        assertTrue(cursor.next());
        assertSame(this.a, cursor.resolveCurrent());
        assertTrue(cursor.next());
        assertEquals(3, cursor.relativeIndex());
        assertSame(this.b, cursor.resolveCurrent());
        assertFalse(cursor.next());
        // seeking lands on the first value at or after the target
        assertTrue(cursor.seekTo(2));
        assertSame(this.b, cursor.getCurrentKey());
        // a vertical cursor: one column of five rows, cut into single cells by row
        assertEquals(5, cursor.getStride());
        assertSame(this.b, cursor.getCell(0, 3));
        assertSame(this.b, cursor.sliceCols(3).getDefaultCell());
        assertSame(E, cursor.sliceCols(4).getDefaultCell());
        assertSame(cursor, cursor.sliceRows(0));
    }

    @Test
    public void horizontalCursorSlicesColumnsAndBoundsItsColumns() {
        RowCursor cursor = new RowCursor(new Tile[] {E, E, this.a, E, this.b}, true, 1, 4, 8, E, 0, false);
        assertEquals(1, cursor.getStride());
        assertEquals(4, cursor.getCount());
        assertSame(this.a, cursor.getCell(1, 0));
        assertSame(this.a, cursor.sliceRows(1).getDefaultCell());
        assertEquals(8, cursor.sliceRows(1).count());
        int[] bounds = new int[4];
        assertTrue(cursor.locateRange(null, bounds));
        assertEquals(1, bounds[0]);
        assertEquals(3, bounds[2]);
        assertEquals(0, cursor.firstOffset());
        assertEquals(1, cursor.startOffset());
        assertEquals(3, cursor.endOffset());
    }

    @Test
    public void oneCellWindowsAndEmptyWindows() {
        RowCursor single = new RowCursor(new Tile[] {this.a, this.b}, false, 1, 1, 5, E, 0, false);
        assertTrue(single.isSingle());
        assertFalse(single.next());
        assertSame(this.b, single.getDefaultCell());
        assertSame(this.b, single.getCell(7, 7));
        RowCursor outside = new RowCursor(new Tile[] {this.a}, false, 3, 2, 5, E, 0, false);
        assertEquals(-1, outside.firstOffset());
        assertFalse(outside.next());
        RowCursor allFallback = new RowCursor(new Tile[] {E, E, E});
        assertEquals(-1, allFallback.lastOffset());
        assertFalse(allFallback.seekTo(0));
    }

    @Test
    public void followsItsAnchorRowAndSearchesTheSweptRows() {
        Tile[] cells = {E, this.a, E, this.b, E, E};
        RowCursor cursor = new RowCursor(cells, false, 0, 2, 5, E, 4, true);
        assertEquals(1, cursor.firstOffset());
        cursor.syncOffset(view(6, 0));
        // the window moved two rows down, onto rows 2 and 3
        assertTrue(cursor.next());
        assertEquals(1, cursor.relativeIndex());
        assertSame(this.b, cursor.resolveCurrent());
        // the formula covers rows 6 to 8: the window sweeps rows 2 to 5
        ViewChange change = view(6, 0);
        change.range = RangeKey.of(6, 0, 8, 0);
        int[] bounds = new int[2];
        assertTrue(cursor.computeBounds(change, bounds));
        assertEquals(1, bounds[0]);
        assertEquals(1, bounds[1]);
    }

    @Test
    public void linkedTilesAreReplacedByTheirResultOnceItIsIn() {
        LinkSource source = new LinkSource();
        Tile[] cells = {E, new LinkedTile(source)};
        RowCursor cursor = new RowCursor(cells);
        assertTrue(cursor.next());
        assertSame(cells[1], cursor.resolveCurrent());
        source.kind = 2;
        source.result = this.c;
        assertSame(this.c, cursor.resolveCurrent());
        assertSame(this.c, cells[1]);
    }

    @Test
    public void rangeIteratorWalksTheTableEntriesBetweenTwoKeys() {
        OffsetTable table = new OffsetTable(new TableEntry[] {new TableEntry(5, this.c), new TableEntry(10, this.a),
            new TableEntry(12, E), new TableEntry(15, this.b), new TableEntry(30, this.c)}, E);
        RangeIterator it = new RangeIterator(new Event(0, 0), table, 0, 10, 20);
        assertEquals(11, it.getLength());
        assertTrue(it.advance());
        assertSame(this.a, it.getCurrent());
        assertTrue(it.advance());
        assertEquals(5, it.getCurrentOffset());
        assertSame(this.b, it.getCurrent());
        assertFalse(it.advance());
        assertSame(E, it.valueAt(3, 0));
        assertNull(it.valueAt(20, 0));
        assertEquals(0, it.getMinOffset());
        assertEquals(5, it.getEndOffset());
        assertTrue(it.seekTo(1));
        assertSame(this.b, it.getCurrent());
        assertSame(this.a, it.sliceAt(0).getDefaultCell());
        assertSame(E, it.getDefaultCell());
        // a copy goes on from where its source stands: past the empty tile at 12 to 15
        RangeIterator copy = (RangeIterator) new RangeIterator(new Event(0, 0), table, 0, 12, 20).copyFor(null);
        assertTrue(copy.advance());
        assertSame(this.b, copy.getCurrent());
        assertEquals(3, copy.getCurrentOffset());
        RangeIterator none = new RangeIterator(new Event(0, 0), table, 0, 16, 29);
        assertEquals(-1, none.getFirstOffset());
        assertFalse(none.advance());
    }

    @Test
    public void rangeIteratorCollapsedToOneEntryKeepsThatEntry() {
        OffsetTable table = new OffsetTable(new TableEntry[] {new TableEntry(10, this.a), new TableEntry(12, E),
            new TableEntry(15, E)}, E);
        RangeIterator it = new RangeIterator(new Event(0, 0), table, 0, 10, 20);
        assertEquals(0, it.getEndOffset());
        assertSame(this.a, it.valueAt(0, 0));
        assertTrue(it.advance());
        assertSame(this.a, it.getCurrent());
        assertFalse(it.advance());
    }

    @Test
    public void rangeIteratorRewindsAOneEntryRange() {
        OffsetTable table = new OffsetTable(new TableEntry[] {new TableEntry(10, this.a)}, E);
        RangeIterator it = new RangeIterator(new Event(0, 0), table, 0, 8, 20);
        assertTrue(it.advance());
        assertFalse(it.advance());
        it.rewind();
        assertTrue(it.advance());
        assertSame(this.a, it.getCurrent());
    }

    @Test
    public void rangeCursorReportsEveryPositionOfASparseSource() {
        RangeCursor cursor = new RangeCursor(new RowCursor(new Tile[] {E, this.a, E, this.b, E}), 5);
        Tile[] seen = new Tile[5];
        int n = 0;
        while (cursor.advance()) {
            seen[n++] = cursor.getCurrentKey();
        }
        assertEquals(5, n);
        assertSame(E, seen[0]);
        assertSame(this.a, seen[1]);
        assertSame(E, seen[2]);
        assertSame(this.b, seen[3]);
        assertSame(E, seen[4]);
        assertTrue(cursor.seek(3));
        assertSame(this.b, cursor.getCurrentKey());
        assertFalse(cursor.seek(5));
        assertEquals(4, cursor.getLastIndex());
        // over a one-value source every position reads that value
        RangeCursor constant = new RangeCursor(new SingleCell(this.c), 3);
        assertTrue(constant.advance());
        assertSame(this.c, constant.getCurrentKey());
    }

    @Test
    public void strideViewAddsBlankRowsAndWalksTheSourceValues() {
        RowCursor row = new RowCursor(new Tile[] {this.a, E, this.b}, true, 0, 3, 8, E, 0, false);
        Cursor view = StrideView.of(row, 2);
        assertEquals(2, view.getStride());
        assertEquals(3, view.getCount());
        assertSame(this.b, view.getCell(2, 0));
        assertSame(Tiles.blank, view.getCell(2, 1));
        assertTrue(view.next());
        assertEquals(0, view.getPosition());
        assertSame(this.a, view.getCurrentKey());
        assertTrue(view.next());
        // position 4 is column 2, row 0
        assertEquals(4, view.getPosition());
        assertSame(this.b, view.getCurrentKey());
        assertFalse(view.next());
        assertEquals(6, ((GridSpace) view).getCellCount());
        assertTrue(((GridSpace) view).ensureLoaded(2));
        assertFalse(((GridSpace) view).ensureLoaded(1));
        view.rewind();
        assertTrue(view.seek(1));
        assertEquals(4, view.getPosition());
        // a row past the source's is blank; a column is the source's, made two rows high
        Cursor blankRow = view.sliceCols(1);
        assertEquals(3, blankRow.getCount());
        assertSame(Tiles.blank, blankRow.getCell(0, 0));
        Cursor column = view.sliceRows(2);
        assertEquals(2, column.getStride());
        assertSame(this.b, column.getCell(0, 0));
    }
}
