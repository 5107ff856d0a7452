package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoredCellIteratorsTest {
    private static final Tile E = Tiles.EMPTY;

    private static Document2 sheet() {
        Document2 doc = new Document2();
        doc.workbook = new Workbook();
        String[] texts = {"south", "north"};
        for (int i = 0; i < texts.length; i++) {
            Annotation text = new Annotation();
            text.text = texts[i];
            doc.workbook.listener.add(text);
        }
        return doc;
    }

    /**
     * Stores a cell as the sheet's reader does: a number (1, 6), a boolean (2), an error code (3)
     * or the book's shared string at index value (4); type 0 leaves the cell empty.
     */
    static void put(Document2 doc, int row, int col, int type, int value) {
        Cell cell = doc.getLayout().getTable().findCell(row, col, true, true, true);
        Object held = switch (type) {
            case 0 -> null;
            case 2 -> Boolean.valueOf(value != 0);
            case 3 -> Byte.valueOf((byte) value);
            case 4 -> doc.workbook.listener.get(value);
            default -> Double.valueOf(value);
        };
        if (held != null) {
            cell.setProperty(type, held);
        }
    }

    static double number(Tile tile) {
        return ((IntegerTile) tile).getValue();
    }

    /**
     * Column 2 of rows 10..14: numbers at rows 11 and 14, a shared string at row 13, row 12 has a
     * cell in another column only.
     */
    private static Document2 columnSheet() {
        Document2 doc = sheet();
        put(doc, 11, 2, 1, 7);
        put(doc, 12, 3, 1, 9);
        put(doc, 13, 2, 4, 1);
        put(doc, 14, 2, 6, 5);
        put(doc, 20, 2, 1, 1);
        return doc;
    }

    @Test
    public void rowSpanIteratorWalksTheStoredCellsOfAColumn() {
        RowSpanIterator it = new RowSpanIterator(new Event(0, 0), columnSheet(), 2, 10, 14);
        it.reset();
        assertTrue(it.moveNext());
        assertEquals(1, it.getPendingIndex());
        assertEquals(7.0, number(it.current()), 0);
        assertTrue(it.moveNext());
        assertEquals("north", ((StringTile) it.current()).getValue());
        assertTrue(it.moveNext());
        assertEquals(4, it.getPendingIndex());
        assertFalse(it.moveNext());
        // rows are relative to row 10; a missing cell reads as empty
        assertEquals(1, it.getFirstRow());
        assertEquals(4, it.getFirst());
        assertSame(E, it.cellAt(0, 0));
        assertSame(E, it.cellAt(2, 0));
        assertEquals(5.0, number(it.cellAt(4, 0)), 0);
        assertNull(it.keyAt(2, 0));
        // seeking lands on the first value at or after the row
        assertTrue(it.advanceTo(2));
        assertEquals(3, it.getPendingIndex());
        // the dense form: one tile per row from the first to the last value
        Cursor dense = (Cursor) it.toArray(null);
        assertEquals(5, dense.getCount());
        assertEquals(7.0, number(dense.getCell(1, 0)), 0);
        assertSame(E, dense.getCell(2, 0));
        assertSame(E, dense.getCell(0, 0));
    }

    @Test
    public void rowSpanIteratorOverOneOrNoValue() {
        Document2 doc = columnSheet();
        RowSpanIterator one = new RowSpanIterator(new Event(0, 0), doc, 2, 15, 20);
        assertEquals(5, one.getFirstRow());
        assertEquals(5, one.getFirst());
        one.reset();
        assertTrue(one.moveNext());
        assertEquals(1.0, number(one.current()), 0);
        assertFalse(one.moveNext());
        assertEquals(1.0, number(one.cellAt(5, 0)), 0);
        assertSame(E, one.cellAt(4, 0));
        assertEquals(1.0, number(((Cursor) one.toArray(null)).getCell(5, 0)), 0);
        // a single-cell value as a one-cell iterator
        assertEquals(1.0, number(((Cursor) one.sliceFrom(5)).getDefaultCell()), 0);

        RowSpanIterator none = new RowSpanIterator(new Event(0, 0), doc, 5, 10, 14);
        assertEquals(-1, none.getFirstRow());
        none.reset();
        assertFalse(none.moveNext());
        Cursor empty = (Cursor) none.toArray(null);
        assertSame(E, empty.getCell(3, 0));
        assertFalse(empty.next());
        // rows with nothing stored at all
        RowSpanIterator bare = new RowSpanIterator(new Event(0, 0), doc, 2, 30, 35);
        assertEquals(-1, bare.getFirstRow());
        assertSame(E, bare.cellAt(1, 0));
    }

    @Test
    public void rowSpanIteratorCarriesOnFromWhereItStands() {
        RowSpanIterator it = new RowSpanIterator(new Event(0, 0), columnSheet(), 2, 10, 14);
        it.reset();
        assertTrue(it.moveNext());
        // a copy taken before the run is loaded goes on after row 1 once loaded
        RowSpanIterator early = (RowSpanIterator) it.copy(null);
        assertEquals(1, early.getFirstRow());
        assertTrue(early.moveNext());
        assertEquals(3, early.getPendingIndex());
        // the dense form taken mid-walk, and a copy of the loaded walk, both go on after row 1
        it.toArray(null);
        RowSpanIterator later = (RowSpanIterator) it.copy(null);
        assertTrue(it.moveNext());
        assertEquals(3, it.getPendingIndex());
        assertTrue(later.moveNext());
        assertEquals(3, later.getPendingIndex());
        // a restarted walk begins at the top, dense form or not
        it.reset();
        it.toArray(null);
        assertTrue(it.moveNext());
        assertEquals(1, it.getPendingIndex());
    }

    @Test
    public void runCursorWalksTheStoredCellsOfARow() {
        Document2 doc = sheet();
        put(doc, 4, 2, 1, 3);
        put(doc, 4, 4, 0, 0);
        put(doc, 4, 5, 2, 1);
        put(doc, 4, 9, 1, 8);
        RowTable table = doc.getLayout().getTable();
        ColumnData row = table.store.columnAt(table.store.findIndex(4));
        // keys 1..6: positions 1 (key 2), 3 (key 4, emptied) and 4 (key 5)
        RunCursor cursor = new RunCursor(new Event(0, 0), doc, row, 1, 6);
        assertEquals(1, cursor.minIndex());
        assertEquals(4, cursor.maxIndex());
        assertTrue(cursor.next());
        assertEquals(1, cursor.firstOffset());
        assertEquals(3.0, number(cursor.current()), 0);
        assertTrue(cursor.next());
        assertEquals(4, cursor.firstOffset());
        assertSame(BooleanConstant.TRUE, cursor.current());
        assertFalse(cursor.next());
        assertSame(E, cursor.findEntry(0, 2));
        assertSame(E, cursor.findEntry(0, 3));
        assertSame(BooleanConstant.TRUE, cursor.findEntry(0, 4));
        // the dense form, taken in the middle of a walk that then carries on
        cursor.reset();
        assertTrue(cursor.next());
        Cursor dense = (Cursor) cursor.toRun(null);
        assertEquals(6, dense.getStride());
        assertEquals(3.0, number(dense.getCell(0, 1)), 0);
        assertSame(E, dense.getCell(0, 3));
        assertSame(BooleanConstant.TRUE, dense.getCell(0, 4));
        assertTrue(cursor.next());
        assertEquals(4, cursor.firstOffset());
    }

    @Test
    public void indexRangeIteratorPadsAColumnToCountPositions() {
        IndexRangeIterator it = new IndexRangeIterator(new RowSpanIterator(new Event(0, 0), columnSheet(), 2, 10, 14), 7);
        assertEquals(6, it.getLastRow());
        // the inner's values, then every position from its end (5) on
        int[] expected = {1, 3, 4, 5, 6};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(it.moveNext());
            assertEquals(expected[i], it.getPendingIndex());
        }
        assertFalse(it.moveNext());
        assertSame(ByteConstant.BLANK, it.peek());
        // the inner runs down a column, so the padded positions are rows
        assertEquals(1, it.getFirstRow());
        assertEquals(6, it.getFirst());
        assertTrue(it.advanceTo(2));
        assertEquals(3, it.getPendingIndex());
        assertEquals("north", ((StringTile) it.peek()).getValue());
        assertTrue(it.advanceTo(6));
        assertSame(ByteConstant.BLANK, it.peek());
    }
}
