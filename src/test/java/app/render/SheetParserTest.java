/*
 * Drives SheetParser on hand-built record streams. Helpers encode little-endian bodies and
 * length-prefixed 16-bit strings, a RecordSink lays out typed records, and parse feeds them
 * through a Reader with a workbook holding one defined name, then returns the last sheet the
 * document holds. Each test reads the resulting Sheet's blocks, lists and flags to check how body
 * offsets map to fields, including links between blocks such as a data field pointing back at its
 * source field.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SheetParserTest {
    private static ByteBuffer body(int size) {
        // allocate zero-fills the buffer, so any offset a test does not write reads as 0.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer text(ByteBuffer buffer, String value) {
        // A string is a 4-byte character count followed by one 2-byte unit per char, so it takes 4
        // + 2n bytes, written at the buffer's current position.
        buffer.putInt(value.length());
        for (int i = 0; i < value.length(); i++) {
            buffer.putShort((short) value.charAt(i));
        }
        return buffer;
    }

    /**
     * An item record: type, flags, shared-item index, text.
     */
    private static byte[] item(int type, int flags, int index, String value) {
        // 11 is 1 type byte + 2 flag bytes + 4 index bytes + 4 length bytes, plus 2 per character;
        // "north" needs 21 bytes.
        ByteBuffer b = body(11 + 2 * value.length()).put((byte) type).putShort((short) flags).putInt(index);
        return text(b, value).array();
    }

    private static Sheet parse(Document2 document, RecordSink records) {
        Workbook book = new Workbook();
        NamedRange name = new NamedRange();
        // readsADefinitionIntoANewSheet expects this name on its filter's worksheet; it is
        // registered in every parse.
        name.name = "_FILTERDATABASE";
        book.names.items.add(name);
        ParseRequest request = new ParseRequest();
        request.document = document;
        ParseContext2 context = new ParseContext2();
        context.cursor = new DocumentHandle();
        context.cursor.workbook = book;
        new SheetParser(context).parseSheet(request, new Reader(records.toByteArray()));
        return (Sheet) document.getSheetList().get(document.getSheetList().size() - 1);
    }

    @Test
    public void readsADefinitionIntoANewSheet() {
        RecordSink sink = new RecordSink();
        // Field 0 on rows, number format 7, one item and one subtotal item of type 3.
        sink.writeRecord(285, body(20).put((byte) 1).put(3, (byte) 16).putInt(4, 7).array());
        // Flags 1 | 4 | 32 = 37 come back as entry flags 4 with both isSet and marked true.
        sink.writeRecord(282, item(0, 1 | 4 | 32, 0, "north"));
        sink.writeRecord(282, item(3, 0, 1, "sum"));
        sink.writeRecord(286, new byte[0]);
        // Field 1 on columns, no default subtotal.
        sink.writeRecord(285, body(20).put((byte) 2).putShort(1, (short) 1).array());
        sink.writeRecord(286, new byte[0]);
        // Its third int, -2, reappears as the index of the second row-list entry, which also
        // becomes the sheet's current block.
        sink.writeRecord(309, body(12).putInt(2).putInt(0).putInt(-2).array());
        sink.writeRecord(311, body(8).putInt(1).putInt(1).array());
        // A data field on field 0, kind 2, named "Total".
        ByteBuffer data = body(25 + 4 + 10).putInt(0).put((byte) 2).put(8, (byte) 3).putInt(12, 9).putInt(16, 12).put(24, (byte) 1);
        data.position(25);
        sink.writeRecord(293, text(data, "Total").array());
        // A format area of kind 1 with format 6 on field 4, item 7.
        sink.writeRecord(303, body(6).put((byte) 1).putInt(2, 6).array());
        sink.writeRecord(247, body(8).put((byte) 1).putInt(4, 0x01350102).array());
        sink.writeRecord(251, body(11).putInt(4).putShort(8, (short) 8).put(10, (byte) 1).array());
        // The 7 here ends up as the first value of the area's field format.
        sink.writeRecord(382, body(4).putInt(7).array());
        sink.writeRecord(248, new byte[0]);
        // A filter on field 0 whose auto-filter block holds a value rule.
        sink.writeRecord(601, body(30).putInt(0).putInt(3).putInt(8, 5).array());
        // The second int, 9, becomes the filter worksheet's lastRow.
        sink.writeRecord(161, body(16).putInt(0).putInt(9).putInt(0).putInt(0).array());
        sink.writeRecord(163, body(5).putInt(0).array());
        // Of the two doubles after type byte 4, the second, 2.5, lands on the field 0 rows block
        // as its ruleValue.
        sink.writeRecord(170, body(17).put((byte) 4).putDouble(1, 3).putDouble(9, 2.5).array());
        sink.writeRecord(164, new byte[0]);
        sink.writeRecord(162, new byte[0]);
        sink.writeRecord(602, new byte[0]);
        // An unknown record type with a body; parsing still reaches the next record, whose third
        // int 8 becomes the sheet's lastRow.
        sink.writeRecord(999, new byte[] {1, 2});
        sink.writeRecord(314, body(28).putInt(1).putInt(2).putInt(8).putInt(5).array());
        sink.writeRecord(315, new byte[0]);
        Document2 document = new Document2();
        document.getStringTable().strings.put(Integer.valueOf(7), "0.00");

        Sheet sheet = parse(document, sink);

        assertEquals(1, document.getSheetList().size());
        assertEquals(2, sheet.getBlockTable().size());
        CellBlock rows = sheet.getBlockTable().find(0);
        assertEquals(1, rows.mode);
        assertEquals("0.00", rows.formatRef.value);
        assertTrue(rows.printed);
        // bit 0: the default subtotal; bit 2: the item of type 3
        assertEquals(5, rows.flags.value);
        assertEquals(2, rows.getEntries().size());
        FieldEntry north = rows.getEntries().get(0);
        assertEquals("north", north.value);
        assertTrue(north.isSet());
        assertEquals(4, north.flags);
        assertTrue(north.marked);
        assertEquals(1, rows.getEntries().get(1).getIndex());
        CellBlock columns = sheet.getBlockTable().find(1);
        assertEquals(2, columns.mode);
        assertEquals(0, columns.flags.value);

        assertEquals(2, sheet.getRowList().size());
        assertSame(rows, sheet.getRowList().find(0));
        CellBlock values = sheet.getRowList().find(1);
        assertSame(values, sheet.getCurrent());
        assertEquals(-2, values.index);
        assertSame(columns, sheet.getColumnList().find(0));
        CellBlock total = sheet.getCellList().find(0);
        assertSame(rows, total.formula);
        assertEquals(2, total.items.kind);
        assertEquals(3, total.items.flags);
        assertEquals(12, total.items.value);
        assertEquals("Total", total.items.name);
        assertSame(total, values.getEntries().get(0).series);

        FormatArea area = (FormatArea) sheet.formatAreas.get(0);
        assertEquals(1, area.kind);
        assertEquals(6, area.index);
        assertTrue(area.records.hidden);
        assertEquals(2, area.records.level);
        ColumnFormat field = (ColumnFormat) area.records.columns.get(0);
        assertEquals(4, field.getIndex());
        assertTrue(field.hidden);
        assertTrue(field.visibleFlag);
        assertEquals(Integer.valueOf(7), field.values.get(0));

        ConditionalFormat filter = (ConditionalFormat) sheet.conditionalFormats.get(0);
        assertEquals(3, filter.id);
        assertEquals(5, filter.kind);
        assertEquals("_FILTERDATABASE", filter.worksheet.definedName.name);
        assertEquals(9, filter.worksheet.lastRow);
        assertEquals(Double.valueOf(2.5), rows.ruleValue);
        assertEquals(8, sheet.lastRow);
    }

    @Test
    public void aGroupFieldWithoutValuesLeavesTheGroupUnset() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(285, body(20).put((byte) 1).array());
        sink.writeRecord(459, new byte[0]);
        // Only the first int is set, to 0xFFFE; with no values given, the column format comes out
        // as type 8 and the block's group stays 0.
        sink.writeRecord(251, body(11).putInt(0xFFFE).array());
        sink.writeRecord(248, new byte[0]);
        sink.writeRecord(286, new byte[0]);
        sink.writeRecord(315, new byte[0]);

        CellBlock block = parse(new Document2(), sink).getBlockTable().find(0);

        assertEquals(8, ((ColumnFormat) block.currentRow.columns.get(0)).type);
        assertEquals(0, block.group);
    }

    @Test
    public void keepsTheViewSettersApartFromTheFieldsOfTheirName() {
        RecordSink sink = new RecordSink();
        // word0: show row headers (setter); word1: print grid lines (setter), a columns title;
        // word2: the fields print row headers and show outline area bits, no margins.
        ByteBuffer view = body(32 + 8 + 8).putInt(0x100).putInt(0x1000 | 0x80000).putInt(0xC0 | 2).put(13, (byte) 90);
        view.position(32);
        text(text(view, "Rw"), "Cl");
        sink.writeRecord(280, view.array());
        sink.writeRecord(315, new byte[0]);

        Sheet sheet = parse(new Document2(), sink);

        // Of each like-named pair only one ends up true: rowHeadersShown and gridLinesPrinted from
        // words 0 and 1, printRowHeaders from word 2.
        assertTrue(sheet.rowHeadersShown);
        assertFalse(sheet.showRowHeaders);
        assertTrue(sheet.gridLinesPrinted);
        assertFalse(sheet.printGridLines);
        assertTrue(sheet.printRowHeaders);
        assertFalse(sheet.rowHeadersPrinted);
        assertEquals(90, sheet.scale);
        assertEquals("Rw", sheet.titles.rowsTitle);
        assertEquals("Cl", sheet.titles.colsTitle);
        assertNull(sheet.marginTop);
    }

    @Test
    public void joinsTheHighNibbleAndTheNextLowNibbleIntoTheRuleFlags() {
        RecordSink sink = new RecordSink();
        // The 4 at offset 28 becomes the entry's count.
        sink.writeRecord(1147, body(32).putInt(20, 1).putInt(24, 2).putInt(28, 4).array());
        // Byte 4 gives outline level 3. Row flags 19 is 0x13: the high nibble 3 of 0x35 as the low
        // half and the low nibble 1 of the next byte 0x01 as the high half; flags 5 is the low
        // nibble of 0x35.
        sink.writeRecord(1161, body(12).put(4, (byte) 3).put(10, (byte) 0x35).put(11, (byte) 0x01).array());
        sink.writeRecord(1162, new byte[0]);
        sink.writeRecord(315, new byte[0]);

        Sheet sheet = parse(new Document2(), sink);

        ListEntry entry = sheet.getDefinitions().get(0);
        assertEquals(4, entry.count);
        RowBlock area = (RowBlock) entry.records.get(0);
        assertEquals(19, area.rowFlags);
        assertEquals(5, area.flags);
        assertEquals(3, area.outlineLevel);
    }
}
