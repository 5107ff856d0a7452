/*
 * Feeds ChunkReader2 record streams built with RecordSink and checks the sheet model it fills.
 * This covers cells in the row table and the cell factory, columns, merges, page breaks, page
 * setup, the auto filter, rule groups and theme colours. The parse helper wraps the records in a
 * BookState with a fresh Document2 and returns that document. The context helper supplies the
 * workbook, whose shared list the reader consults for shared cells. Bodies are little-endian, and
 * strings are a 4-byte character count followed by UTF-16LE characters, as the text helper lays
 * them out.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChunkReader2Test {
    private static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] text(String value) {
        ByteBuffer buffer = body(4 + 2 * value.length()).putInt(value.length());
        for (int i = 0; i < value.length(); i++) {
            buffer.putShort((short) value.charAt(i));
        }
        return buffer.array();
    }

    /**
     * Only the cursor and its workbook are set here. Other context fields keep their defaults,
     * such as the settings id map, which the second test fills.
     */
    static ParseContext2 context(Workbook book) {
        ParseContext2 context = new ParseContext2();
        context.cursor = new DocumentHandle();
        context.cursor.workbook = book;
        return context;
    }

    /**
     * Reads the records as one sheet and returns it.
     */
    static Document2 parse(ParseContext2 context, RecordSink records) {
        BookState state = new BookState();
        state.document = new Document2();
        new ChunkReader2(context).parse(state, new Reader(records.toByteArray()));
        return state.document;
    }

    /**
     * A cell body is the column, then the int 1, then the value bytes. The buffer is sized to hold
     * exactly those.
     */
    private static byte[] cell(int column, ByteBuffer value) {
        return body(8 + value.capacity()).putInt(column).putInt(1).put(value.array()).array();
    }

    @Test
    public void readCellsStandInTheSheetsRowTable() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(145, new byte[0]);
        // Five rows, 3 to 7, each get one cell in column 2. The bodies are a double, a string, a
        // one-byte true, a signed int, and an int 0 that picks entry 0 of the book's shared list,
        // so the last cell reads "north".
        ByteBuffer[] values = {body(8).putDouble(2.75), ByteBuffer.wrap(text("hello")), body(1).put((byte) 1), body(4).putInt(-77), body(4).putInt(0)};
        int[] types = {5, 6, 4, 2, 7};
        for (int i = 0; i < values.length; i++) {
            sink.writeRecord(0, body(12).putInt(3 + i).array());
            sink.writeRecord(types[i], cell(2, values[i]));
        }
        sink.writeRecord(146, new byte[0]);
        sink.writeRecord(130, new byte[0]);
        Workbook book = new Workbook();
        Annotation north = new Annotation();
        north.text = "north";
        book.listener.add(north);
        Document2 sheet = parse(context(book), sink);

        // C4:C8 walks the five cells as the reader put them
        Iterator2 walk = new RefTile(new CellArea(3, 2, 7, 2, null), sheet).createIterator(new Event(0, 0), false);
        walk.rewind();
        for (int i = 0; i < 5; i++) {
            assertTrue(walk.next());
            // The pending index rises by one with each step, matching the cell's place in the
            // five-row area.
            assertEquals(i, walk.getPendingIndex());
        }
        walk.rewind();
        walk.next();
        assertEquals(2.75, ((IntegerTile) walk.current()).getValue(), 0);
        walk.next();
        assertEquals("hello", ((StringTile) walk.current()).getValue());
        walk.next();
        assertSame(BooleanConstant.TRUE, walk.current());
        walk.next();
        assertEquals(-77, ((IntegerTile) walk.current()).getValue(), 0);
        walk.next();
        assertEquals("north", ((StringTile) walk.current()).getValue());

        // the cells move with their rows
        sheet.getLayout().getTable().deleteRows(3, 1);
        assertEquals("hello", new ReferenceItem(sheet, 3, 2).getValue());
        assertEquals("north", new ReferenceItem(sheet, 6, 2).getValue());
        assertNull(new ReferenceItem(sheet, 7, 2).getValue());

        // a cell put into the row table is read by a reference
        RowTable table = sheet.getLayout().getTable();
        // A cell created straight through the row table, not through the cell factory, must still
        // be what a CellRef reads.
        table.findRow(9, false, true, true).findCell(table, 0, false, true, true).setProperty(1, Double.valueOf(1.5));
        ViewChange view = new ViewChange(sheet, 0, new ContextOptions());
        assertEquals(1.5, new CellRef(new CellArea(9, 0, 9, 0, null), view).evaluate(0, 0));
    }

    @Test
    public void fillsTheSheetModelFromItsRecords() {
        RecordSink sink = new RecordSink();
        // Columns 2 and 3, style 1, 10 characters wide, collapsed at level 2.
        sink.writeRecord(60, body(18).putInt(2).putInt(3).putInt(10 * 256 + 182).putInt(1).put(16, (byte) 0).put(17, (byte) 0x12).array());
        sink.writeRecord(145, new byte[0]);
        sink.writeRecord(0, body(12).putInt(4).putInt(1).putShort((short) 3).put(11, (byte) (8 | 3)).array());
        sink.writeRecord(2, cell(0, body(4).putInt(42)));
        sink.writeRecord(5, cell(1, body(8).putDouble(2.5)));
        sink.writeRecord(6, cell(2, ByteBuffer.wrap(text("hi"))));
        sink.writeRecord(4, cell(3, body(1).put((byte) 1)));
        sink.writeRecord(7, cell(4, body(4).putInt(0)));
        // a short form: the next column of the same row
        sink.writeRecord(13, body(8).putInt(1).putInt(5).array());
        // a hidden row keeps no height
        sink.writeRecord(0, body(12).putInt(6).putInt(1).put(11, (byte) 32).array());
        sink.writeRecord(146, new byte[0]);
        // A merge block that announces two ranges and ends after one.
        sink.writeRecord(177, body(4).putInt(2).array());
        // The range ints 4, 5, 0 and 1 give a last row of 5. Only this one range is stored,
        // although the count said two.
        sink.writeRecord(176, body(16).putInt(4).putInt(5).putInt(0).putInt(1).array());
        sink.writeRecord(178, new byte[0]);
        // Row breaks given end before start, and a column break.
        sink.writeRecord(394, body(4).putInt(1).array());
        sink.writeRecord(396, body(12).putInt(10).putInt(255).putInt(0).array());
        sink.writeRecord(395, new byte[0]);
        sink.writeRecord(392, body(4).putInt(1).array());
        sink.writeRecord(396, body(12).putInt(3).putInt(0).putInt(99).array());
        sink.writeRecord(393, new byte[0]);
        // Of the six doubles, setup.count reads the first, 0.7, and setup.top reads a 0.3.
        sink.writeRecord(476, body(48).putDouble(0.7).putDouble(0.7).putDouble(0.75).putDouble(0.75).putDouble(0.3).putDouble(0.3).array());
        // The body holds two leading bytes with the first set to 1, then six strings: the header
        // text and five nulls with count -1. Hence the size 2 + 6 * 4 + 2 * length.
        ByteBuffer headers = body(2 + 6 * 4 + 2 * "&LLeft&RPage &P".length());
        headers.put(0, (byte) 1).position(2);
        headers.put(text("&LLeft&RPage &P"));
        for (int i = 0; i < 5; i++) {
            headers.putInt(-1);
        }
        // The text splits by section code: "Left" after &L fills entry 0 and "Page &P" after &R
        // fills entry 2. With no &C, entry 1 stays null, and &P is kept as text.
        sink.writeRecord(479, headers.array());
        sink.writeRecord(161, body(16).putInt(0).putInt(9).putInt(0).putInt(2).array());
        sink.writeRecord(162, new byte[0]);
        // An unknown record just before the end is skipped without disturbing what was already
        // read.
        sink.writeRecord(999, new byte[] {1, 2, 3});
        sink.writeRecord(130, new byte[0]);

        Workbook book = new Workbook();
        Annotation shared = new Annotation();
        shared.text = "shared";
        book.listener.add(shared);
        ParseContext2 context = context(book);
        // The id map turns style id 1 from the records into 7. That is why the column and the
        // row-4 cell slots carry style 7.
        context.settings.idMap.put(Integer.valueOf(1), Integer.valueOf(7));
        Document2 sheet = parse(context, sink);

        ColumnMap columns = sheet.getLayout().getColumns();
        assertEquals(2, columns.items.size());
        // Columns 2 and 3 each get an entry, so the second entry is column 3.
        Column column = columns.get(1);
        assertEquals(3, column.getIndex());
        assertEquals(7, column.style);
        assertEquals(10.0, column.width, 0.0);
        assertEquals(2, column.level);
        assertTrue(column.collapsed);

        CellFactory cells = sheet.getLayout().getCellFactory();
        Row row = cells.rows.get(0);
        assertEquals(4, row.index);
        assertEquals(3, row.level);
        assertFalse(row.hidden);
        assertTrue(row.bold);
        assertEquals(7, row.height);
        assertTrue(cells.rows.get(1).hidden);
        assertEquals(0, cells.rows.get(1).height);
        // the row's height and style stand in the sheet's row table
        RowTable table = sheet.getLayout().getTable();
        assertEquals(7, table.store.heightAt(table.lookupRow(4)));
        assertEquals(3, table.findRow(4, false, true, false).getStyle());
        // the cells stand in the row table, their kind and style in their slots
        CellValue column0 = new CellValue();
        CellValue slot = table.store.valueAt(4, column0, 0);
        assertEquals(7, slot.style);
        assertEquals(6, slot.type);
        assertEquals(Integer.valueOf(42), cells.findCell(4, 0).getValue(null));
        assertEquals(Double.valueOf(2.5), cells.findCell(4, 1).getValue(null));
        assertEquals("hi", cells.findCell(4, 2).getValue(null));
        assertEquals(Boolean.TRUE, cells.findCell(4, 3).getValue(null));
        // The type-7 cell holds the shared Annotation itself, and reading it raises the
        // annotation's reference count to 1.
        assertSame(shared, cells.findCell(4, 4).getValue(null));
        assertEquals(1, shared.refCount);
        // The short record adds column 5 right after column 4, so the row has six cells.
        assertEquals(Integer.valueOf(5), cells.findCell(4, 5).getValue(null));
        assertEquals(6, table.findRow(4, false, true, false).cellCount());

        assertEquals(1, sheet.getLayout().ranges.items.size());
        assertEquals(5, ((Entry) sheet.getLayout().ranges.items.get(0)).lastRow);

        PageBreak rowBreak = sheet.getBreaks().get(0);
        assertEquals(10, rowBreak.getPosition());
        assertEquals(0, rowBreak.getStart());
        assertEquals(255, rowBreak.getEnd());
        PageBreak columnBreak = sheet.getSegments().get(0);
        assertEquals(3, columnBreak.getPosition());
        assertEquals(99, columnBreak.getEnd());

        PageSetup setup = sheet.getPageSetup();
        assertEquals(0.7, setup.count, 0.0);
        assertEquals(0.3, setup.top, 0.0);
        assertArrayEquals(new String[] {"Left", null, "Page &P"}, setup.stringF);
        assertEquals(9, sheet.getAutoFilter().lastRow);
    }

    @Test
    public void readsEachRuleGroupIntoAGroupOfItsOwn() {
        RecordSink sink = new RecordSink();
        for (int i = 0; i < 2; i++) {
            // Each pass writes a 461 record whose byte 4 is 1 and then 0. It then writes one rule
            // with the level field 5 + i and the name "r" + i at offset 42, and finally record
            // 462.
            sink.writeRecord(461, body(12).put(4, (byte) (1 - i)).putInt(8, 0).array());
            ByteBuffer rule = body(42 + 8);
            rule.put(0, (byte) 3).putInt(8, -1).putShort(12, (short) (5 + i)).position(42);
            rule.put(text("r" + i));
            sink.writeRecord(463, rule.array());
            sink.writeRecord(462, new byte[0]);
        }
        sink.writeRecord(130, new byte[0]);
        ObjectGroupList groups = parse(context(new Workbook()), sink).getGroups();
        // Each 461 record opens a new group, so the two passes give two groups, and the second
        // holds rule "r1" at level 6.
        assertEquals(2, groups.getCount());
        assertTrue(groups.get(0).flagE);
        assertFalse(groups.get(1).flagE);
        assertEquals("r1", groups.get(1).get(0).getName());
        assertEquals(6, groups.get(1).get(0).level);
    }

    @Test
    public void readsThemeColoursThroughTheSheetTheme() {
        Theme theme = new Theme();
        theme.getColorScheme().setColor("accent1", Color.fromArgb(255, 0, 0, 200));
        // kind 3 (theme) in the high bits of byte 0, index 4 (accent1), tint +0.75 in 32767ths
        byte[] data = body(8).put((byte) 6).put((byte) 4).putShort((short) 24575).array();
        Value color = VersionReader.readColor(data, 0, theme);
        assertEquals(2, color.kind);
        // The tint moves each channel 0.75 of the way to 255. Red and green go from 0 to 191
        // (0xBF), and blue goes from 200 to 200 + 55 * 0.75 = 241 (0xF1).
        assertEquals(0xBFBFF1, color.value);
        // Index 11 in place of 4 no longer gives the resolved kind 2 but kind 4.
        data[1] = 11;
        assertEquals(4, VersionReader.readColor(data, 0, theme).kind);
    }
}
