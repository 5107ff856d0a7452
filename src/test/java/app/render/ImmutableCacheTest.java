package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImmutableCacheTest {
    /**
     * Rows 1..5, each with a value cell in column 0 (the row number times 10); row 4's is flagged.
     */
    private static RowTable table() {
        SheetContext sheet = new SheetContext();
        sheet.rowHeight = 300;
        RowTable table = sheet.getTable();
        for (int r = 1; r <= 5; r++) {
            Row row = table.get(r);
            row.findCell(table, 0, false, true, true);
            CellValue cell = new CellValue();
            cell.type = 1;
            cell.value = r * 10;
            cell.flags = (byte) (r == 4 ? 1 : 0);
            row.cells.setCell(0, cell);
        }
        return table;
    }

    private static String walk(Cursor3 cursor) {
        StringBuilder keys = new StringBuilder();
        while (cursor.next()) {
            keys.append(cursor.row().number());
        }
        return keys.toString();
    }

    @Test
    public void walksBothWaysFillingInMissingRows() {
        RowTable table = table();
        table.resetIndex(16);
        ImmutableCache image = (ImmutableCache) table.rowIndex;
        // from the top down to the first row with a flagged cell
        assertEquals(2, image.rowCount());
        assertEquals(5, image.firstRow());
        assertEquals(4, image.lastRow());
        assertEquals("12345", walk(image.cursor(-1, -1, false)));
        assertEquals(5, image.rowCount());
        assertEquals(1, image.keyAt(0));

        table.resetIndex(16);
        image = (ImmutableCache) table.rowIndex;
        assertEquals("54321", walk(image.cursor(-1, -1, true)));
        assertEquals(5, image.rowCount());

        // rows are found again by key; the stamp is the id a row got when it was made
        table.deleteRows(1, 1);
        table.resetIndex(17);
        image = (ImmutableCache) table.rowIndex;
        assertEquals("1234", walk(image.cursor(-1, -1, false)));
        assertEquals(2, image.stampAt(0));
        assertEquals(20, image.value(1, new CellValue(), 0).value);
    }

    @Test
    public void walksARangeAndSeeks() {
        RowTable table = table();
        table.resetIndex(16);
        ImmutableCache image = (ImmutableCache) table.rowIndex;
        assertEquals("234", walk(image.cursor(2, 4, false)));
        Cursor3 cursor = image.cursor(-1, -1, false);
        cursor.seek(3);
        assertEquals("345", walk(cursor));
        cursor.reset();
        assertEquals("12345", walk(cursor));
        assertTrue(cursor.isStatic());
    }

    @Test
    public void holdersFillRowsAndPendingChangesWin() {
        RowTable table = table();
        table.resetIndex(16);
        ImmutableCache image = (ImmutableCache) table.rowIndex;
        assertEquals(2, image.row(2).number());
        assertEquals(3, image.rowCount());
        CellValue column = new CellValue();
        assertEquals(20, image.value(2, column, 0).value);
        image.entry(2, 0).value.value = 99;
        assertEquals(99, image.value(2, column, 0).value);
        column.id = 7;
        assertNull(image.value(2, column, 0));
        assertNull(image.holder(9));
    }

    @Test
    public void aChangeMarksItsOwnRow() {
        RowTable table = table();
        table.resetIndex(17);
        ImmutableCache image = (ImmutableCache) table.rowIndex;
        image.holder(5);
        image.holder(4);
        image.entry(5, 0);
        // three other rows push 4 and 5 out of the holders kept, so both are read again
        image.holder(1);
        image.holder(2);
        image.holder(3);
        assertEquals(-1, image.holder(4).changes.version());
        assertEquals(0, image.holder(5).changes.version());
    }

    @Test
    public void aCursorHoldsItsRowWithTheRowsMark() {
        RowTable table = table();
        table.resetIndex(16);
        ImmutableCache image = (ImmutableCache) table.rowIndex;
        image.entry(4, 0);
        // rows 1..3 go in front of row 4, the one row with a change
        Cursor3 cursor = image.cursor(-1, -1, false);
        StringBuilder marks = new StringBuilder();
        while (cursor.next()) {
            marks.append(cursor.holder().changes.version()).append(' ');
        }
        assertEquals("-1 -1 -1 0 -1 ", marks.toString());
        // the row's holder is kept, so changes made through it are seen again
        cursor.reset();
        cursor.next();
        assertSame(cursor.holder(), cursor.current());
    }
}
