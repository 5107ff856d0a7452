package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class RowTableTest {
    private static SheetContext sheet() {
        SheetContext sheet = new SheetContext();
        sheet.rowHeight = 300;
        return sheet;
    }

    private static void put(RowTable table, int row, int col, int type, int value, int flags) {
        Row r = table.get(row);
        r.findCell(table, col, true, true, true);
        int pos = r.cells.find(col);
        CellValue cell = r.cells.getCell(pos, new CellValue());
        cell.type = type;
        cell.value = value;
        cell.flags = (byte) flags;
        r.cells.setCell(pos, cell);
    }

    private static void put(RowTable table, int row, int col, int value) {
        put(table, row, col, 1, value, 0);
    }

    /**
     * The columns of a row's cells, then their values.
     */
    private static String cells(RowTable table, int row) {
        Row r = table.findRow(row, false, true, false);
        int[] cols = new int[r.cells.count()];
        int[] values = new int[cols.length];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = r.cells.keyAt(i);
            values[i] = r.cells.valueAt(i);
        }
        return Arrays.toString(cols) + Arrays.toString(values);
    }

    /**
     * Puts a number into a cell as the sheet's reader does.
     */
    private static void setValue(RowTable table, int row, int col, int value) {
        table.findCell(row, col, true, true, true).setProperty(1, Double.valueOf(value));
    }

    /**
     * The columns of a row's cells, then the values they hold.
     */
    private static String values(RowTable table, int row) {
        Row r = table.findRow(row, false, true, false);
        ArrayList cols = new ArrayList();
        ArrayList values = new ArrayList();
        for (int i = 0; i < r.cells.count(); i++) {
            cols.add(r.cells.keyAt(i));
            values.add(r.cellAt(i).getValue(null));
        }
        return cols.toString() + values;
    }

    private static String rows(RowTable table) {
        ArrayList keys = new ArrayList();
        for (Iterator it = table.iterator(); it.hasNext(); ) {
            keys.add(((Row) it.next()).number());
        }
        return keys.toString();
    }

    private static int style(RowTable table, int row, int col) {
        Row r = table.findRow(row, false, true, false);
        return r.cells.getCell(r.cells.find(col), new CellValue()).style;
    }

    @Test
    public void findsOrMakesRowsAndCellsInTheSheetStore() {
        SheetContext sheet = sheet();
        RowTable table = sheet.getTable();
        assertEquals(40, table.get(40).number());
        table.get(2);
        put(table, 7, 3, 42);
        put(table, 7, 1, 5);
        assertEquals("[2, 7, 40]", rows(table));
        assertEquals(3, table.size());
        assertEquals("[1, 3][5, 42]", cells(table, 7));
        Row row = table.get(7);
        assertEquals(300, row.height);
        assertEquals(2, row.cellCount());
        assertEquals(3, row.getCell(1).column());
        assertEquals(3, table.findCell(7, 3, false, false, false).column());
        assertNull(table.findCell(7, 4, false, true, false));
        assertEquals(7, table.getRowView(1).number());
        assertNull(table.getRowView(3));
        assertEquals(40, table.getRowIndex(40));
        assertEquals(-1, table.getRowIndex(41));
        assertTrue(table.lookupRow(41) < 0);
        assertNull(table.findRow(41, false, true, false));
        assertTrue(sheet.dirty);
    }

    @Test(expected = IllegalArgumentException.class)
    public void getRefusesANegativeRow() {
        sheet().getTable().get(-1);
    }

    @Test
    public void everyUpdaterFindsAndMakesTheSameRows() {
        SheetContext lazy = sheet();
        lazy.lazy = true;
        ChunkedIntList sparse = new ChunkedIntList(0, 0, 1048575, 16383, null, null);
        CellValue far = new CellValue();
        far.init(1000, lazy);
        sparse.insert(-1, far, -1);
        RowTable[] tables = {sheet().getTable(), lazy.getTable(), new RowTable(sheet(), sparse)};
        assertTrue(tables[0].updater instanceof DirectUpdater);
        assertTrue(tables[1].updater instanceof LazyUpdater);
        assertTrue(tables[2].updater instanceof BatchUpdater);
        for (int t = 0; t < 3; t++) {
            RowTable table = tables[t];
            for (int i = 0; i < 12; i++) {
                put(table, i * 7 % 12 * 5, 0, i);
            }
            for (int i = 0; i < 12; i++) {
                assertEquals(i, table.get(i * 7 % 12 * 5).cells.valueAt(0));
            }
            assertEquals(t == 2 ? 13 : 12, table.size());
        }
    }

    @Test
    public void deleteRowsMovesLaterRowsAndSlotsUp() {
        SheetContext sheet = sheet();
        RowTable table = sheet.getTable();
        for (int r = 0; r < 60; r++) {
            put(table, r, 0, r);
        }
        ResourceEntry entry = new ResourceEntry();
        entry.startRow = 50;
        entry.endRow = 55;
        entry.key = RangeKey.of(50, 0, 55, 3);
        sheet.slots.slots[0] = entry;
        sheet.slots.top = 1;
        sheet.slots.count = 1;
        table.deleteRows(10, 32);
        assertEquals(28, table.size());
        assertEquals(27, table.findRow(27, false, true, false).number());
        assertEquals("[0][42]", cells(table, 10));
        assertEquals("[0][59]", cells(table, 27));
        assertNull(table.findRow(28, false, true, false));
        assertEquals(18, entry.startRow);
        assertEquals(23, entry.endRow);
        assertEquals(18, entry.key.firstRow);
        assertTrue(sheet.getCalc().getEngine().stale);
    }

    @Test
    public void deleteRowsMovesLaterRowsUpByAnyAmount() {
        RowTable table = sheet().getTable();
        int[] rows = {1, 13, 20, 40};
        for (int i = 0; i < rows.length; i++) {
            put(table, rows[i], 0, rows[i]);
        }
        table.deleteRows(3, 7);
        assertEquals("[1, 6, 13, 33]", rows(table));
        assertEquals("[0][40]", cells(table, 33));
        table = sheet().getTable();
        rows = new int[] {2, 100, 120, 300};
        for (int i = 0; i < rows.length; i++) {
            put(table, rows[i], 0, rows[i]);
        }
        table.deleteRows(50, 10);
        assertEquals("[2, 90, 110, 290]", rows(table));
        assertEquals("[0][120]", cells(table, 110));
    }

    @Test
    public void removeRowsTakesColumnsOutOfEveryRow() {
        SheetContext sheet = sheet();
        RowTable table = sheet.getTable();
        for (int col = 1; col <= 6; col++) {
            put(table, 3, col, 1, col, col == 6 ? 1 : 0);
            put(table, 4, col, col * 10);
        }
        sheet.slots.slots[0] = new ResourceEntry();
        sheet.slots.slots[0].key = RangeKey.of(0, 10, 0, 10);
        sheet.slots.top = 1;
        sheet.slots.count = 1;
        table.removeRows(2, 3);
        assertEquals("[1, 2, 3][1, 5, 6]", cells(table, 3));
        assertEquals("[1, 2, 3][10, 50, 60]", cells(table, 4));
        // the flagged cell holds a formula, which must be worked out again
        assertTrue(sheet.getCalc().getEngine().stale);

        table.updateRange(4, 1, 4, 2);
        assertEquals("[3][60]", cells(table, 4));
        assertEquals("[1, 2, 3][1, 5, 6]", cells(table, 3));
    }

    @Test
    public void removeRowAndClearDropRowsAndTheirSelections() {
        SheetContext sheet = sheet();
        RowTable table = sheet.getTable();
        for (int r = 0; r < 5; r++) {
            put(table, r, 0, 4, 100 + r, 0);
        }
        sheet.getView().selection.items.add(101);
        sheet.getView().selection.items.add(103);
        sheet.getView().selection.items.add(999);
        table.removeRow(1);
        assertEquals("[0, 2, 3, 4]", rows(table));
        table.clear();
        assertEquals(0, table.size());
        assertEquals("[101, 999]", sheet.getView().selection.items.toString());
    }

    @Test
    public void copyRowsFromAnotherTableCarriesColumnStyles() {
        SheetContext from = sheet();
        from.getColumns().findColumn(2).setStyle(9);
        RowTable src = from.getTable();
        setValue(src, 5, 0, 50);
        setValue(src, 6, 0, 60);
        setValue(src, 6, 1, 61);
        SheetContext to = sheet();
        RowTable dst = to.getTable();
        setValue(dst, 21, 7, 70);
        dst.copyRowsFrom(src, 5, 20, 2, new CopyOptions());
        assertEquals("[20, 21]", rows(dst));
        assertEquals("[0, 2][50.0, null]", values(dst, 20));
        assertEquals("[0, 1, 2][60.0, 61.0, null]", values(dst, 21));
        assertEquals(9, style(dst, 21, 2));
        assertEquals("[0, 2][50.0, null]", values(src, 5));
        assertEquals(20, to.invalidFirst);
        assertEquals(21, to.invalidLast);
    }

    @Test
    public void copyRowsWithinATableMovesThem() {
        RowTable table = sheet().getTable();
        for (int r = 2; r <= 3; r++) {
            setValue(table, r, 0, r * 10);
            setValue(table, r, 4, r * 10 + 4);
        }
        // overlapping blocks are moved from the last row back
        table.copyRowsFrom(table, 2, 3, 2, new CopyOptions());
        assertEquals("[2, 3, 4]", rows(table));
        assertEquals("[][]", values(table, 2));
        assertEquals("[0, 4][20.0, 24.0]", values(table, 3));
        assertEquals("[0, 4][30.0, 34.0]", values(table, 4));
        table.copyRowsFrom(table, 3, 10, 2, new CopyOptions());
        assertEquals("[2, 3, 4, 10, 11]", rows(table));
        assertEquals("[][]", values(table, 3));
        assertEquals("[0, 4][20.0, 24.0]", values(table, 10));
        assertEquals("[0, 4][30.0, 34.0]", values(table, 11));
    }

    @Test
    public void wrapHeightsFitOnlyRowsMarkedForIt() {
        RowTable table = sheet().getTable();
        for (int r = 0; r < 6; r++) {
            table.get(r);
        }
        table.scaleRows(2.9, true);
        table.setRowWrapHeight(table.store, 1, 12.75);
        table.setRangeWrapHeight(table.store, 2, 3, 20);
        table.setRangeWrapHeight(table.store, 5, 1, 0);
        int[] heights = new int[6];
        boolean[] marked = new boolean[6];
        for (int r = 0; r < 6; r++) {
            int index = table.lookupRow(r);
            heights[r] = table.store.heightAt(index);
            marked[r] = CellValue.hasFlag(table.store.flags(index, 0));
        }
        assertArrayEquals(new int[] {600, 255, 400, 400, 400, 600}, heights);
        assertTrue(marked[0]);
        assertFalse(marked[1] || marked[2] || marked[4] || marked[5]);
    }

    @Test
    public void cellsTakeTheRowStyleElseTheColumnStyle() {
        SheetContext sheet = sheet();
        sheet.getColumns().findColumn(4).setStyle(7);
        sheet.getColumns().findColumn(6);
        RowTable table = sheet.getTable();
        Row styled = table.get(1);
        CellValue header = new CellValue();
        header.style = 3;
        styled.cells.store(header, 2);
        table.findCell(1, 4, false, true, true);
        table.findCell(2, 4, false, true, true);
        table.findCell(2, 8, false, true, true);
        assertEquals(3, style(table, 1, 4));
        assertEquals(7, style(table, 2, 4));
        assertEquals(0, style(table, 2, 8));
        assertEquals(2, sheet.getColumns().indexOf(8));
        Row plain = table.get(2);
        Cell cell = table.findCell(2, 6, false, true, true);
        cell.setStyle(5);
        // column 6 has no settings of its own, so it passes no style on
        table.applyFormat(cell, plain);
        assertEquals(5, style(table, 2, 6));
    }

    @Test
    public void rowGeometryComesFromTheRowSizes() {
        RowTable table = sheet().getTable();
        assertEquals(60, table.filter.mapIndex(3));
        assertTrue(table.filter instanceof SimpleFilter);
        for (int r = 0; r < 10; r++) {
            table.get(r);
        }
        table.store.setHeight(table.lookupRow(2), 600);
        table.get(5).setHidden(true);
        table.insertRowsAt(0, false);
        assertEquals(120, table.filter.mapIndex(6));
        int[] span = {0, 50, 0};
        table.filter.mapRange(span);
        assertArrayEquals(new int[] {2, 40, 80}, span);
        table.insertRowsAt(1, false);
        assertEquals(120.0, table.filter.valueAt(6), 1e-9);
        table.reapplyRow(2);
        assertEquals(120, table.filter.mapIndex(6));
        assertEquals(60, table.filter.mapCell(2, 4));
    }

    @Test
    public void rowGeometryOfManyOddRowsIsDense() {
        RowTable table = sheet().getTable();
        for (int r = 0; r < 10; r++) {
            table.get(r);
            table.store.setHeight(table.lookupRow(r), r == 3 ? 300 : 400);
        }
        table.insertRowsAt(0, false);
        assertEquals(9 * 26 + 20, table.filter.mapIndex(10));
        table.insertRowsAt(2, true);
        assertEquals(9 * 26 + 20, table.filter.mapIndex(10));
        assertEquals((9 * 400 + 300) / 15.0, table.filter.valueAt(10), 1e-9);
        RowTable empty = sheet().getTable();
        empty.insertRowsAt(1, false);
        assertEquals(80.0, empty.filter.valueAt(4), 1e-9);
    }

    @Test
    public void sparseGeometryScalesAnOffPointSizeInBothTables() {
        RowTable table = sheet().getTable();
        int[] sizes = {300, 300, 400, 300, 300, 250, 300, 500, 300, 300};
        for (int r = 0; r < 10; r++) {
            table.get(r);
            table.store.setHeight(table.lookupRow(r), sizes[r]);
        }
        table.insertRowsAt(2, true);
        // 5 * 20 + 26 + 16 + 33: each row's pixels, the 250-twip row among them
        assertEquals(175, table.filter.mapIndex(8));
        assertEquals(2650 / 15.0, table.filter.valueAt(8), 1e-9);
    }

    @Test
    public void theIndexViewWalksTheRowsItKeeps() {
        RowTable table = sheet().getTable();
        put(table, 1, 0, 10);
        table.get(2);
        put(table, 3, 0, 30);
        assertEquals("[1, 2, 3]", rows(table));
        table.resetIndex(19);
        assertTrue(table.rowIndex instanceof ImmutableCache);
        assertEquals("[1, 3]", rows(table));
        table.resetIndex(17);
        assertEquals("[1, 2, 3]", rows(table));
        table.resetIndex(0);
        assertTrue(table.rowIndex instanceof RowTreeImpl);
        assertEquals("[1, 2, 3]", rows(table));
    }
}
