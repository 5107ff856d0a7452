/*
 * Builds byte streams of table-part records by hand, feeds them to RecordParser3, and checks the
 * Element2 table and the column that come out. Strings are a four-byte length followed by two
 * bytes per char, and a length of -1 stands for null. The parse helper is also used by
 * RecordEventWriterTest to read its output back.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RecordParser3Test {
    /**
     * The buffer is little-endian and zero-filled, so any byte not written stays 0.
     */
    private static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Each call writes at the current position and returns the buffer. Nested calls therefore
     * write the innermost string first.
     */
    private static ByteBuffer text(ByteBuffer buffer, String value) {
        if (value == null) {
            return buffer.putInt(-1);
        }
        buffer.putInt(value.length());
        for (int i = 0; i < value.length(); i++) {
            buffer.putShort((short) value.charAt(i));
        }
        return buffer;
    }

    /**
     * Parses into a fresh Document2 held in a DocumentHolder, then returns that document.
     */
    static Document2 parse(RecordSink records) {
        DocumentHolder holder = new DocumentHolder();
        holder.document = new Document2();
        new RecordParser3(new ParseContext2()).parse(holder, new Reader(records.toByteArray()));
        return holder.document;
    }

    @Test
    public void readsATablePartWithItsColumnsAndFilter() {
        RecordSink sink = new RecordSink();
        // Rows 2-9, columns 1-3; one header row, two totals rows; shown totals, auto-expand.
        ByteBuffer details = body(64 + 4 + 14 + 4).putInt(2).putInt(9).putInt(1).putInt(3).putInt(1).putInt(7).putInt(1).putInt(2)
                .put((byte) (1 | 16)).putInt(36, 11).putInt(60, 4);
        details.position(64);
        // An empty name, so the display name is the name too.
        text(text(text(details, ""), "Sales"), null);
        sink.writeRecord(343, details.array());
        // The first four bytes are skipped. "src" becomes the source name and "query" the source
        // text, in 4 + 10 + 14 bytes.
        ByteBuffer source = body(4 + 10 + 14);
        source.position(4);
        text(text(source, "src"), "query");
        sink.writeRecord(1111, source.array());
        // The record holds the column count, 1.
        sink.writeRecord(345, body(4).putInt(1).array());
        // Id 5 and type 2 sit at 0 and 4, and field id 3 at 20. From 24 come key "k1", name
        // "Amount" and a null text, and the name is also used as the caption.
        ByteBuffer column = body(24 + 8 + 16 + 4).putInt(5).putInt(2).putInt(20, 3);
        column.position(24);
        text(text(text(column, "k1"), "Amount"), null);
        sink.writeRecord(347, column.array());
        // Id 6 is at 0, the flag byte 2 at 4 and the type 4 at 8, with the path text from 12.
        ByteBuffer header = body(12 + 12).putInt(6).put((byte) 2).put(8, (byte) 4);
        header.position(12);
        sink.writeRecord(349, text(header, "/a/b").array());
        sink.writeRecord(350, new byte[0]);
        // The first byte makes the column's formula an array formula, and the other three bytes
        // become calcFormula.
        sink.writeRecord(351, new byte[] {2, 30, 1, 0});
        sink.writeRecord(348, new byte[0]);
        sink.writeRecord(346, new byte[0]);
        // Flags 1 | 4 turn on the first column and row stripes but not the last column. "Blue"
        // starts at 2.
        ByteBuffer style = body(2 + 4 + 8).put((byte) (1 | 4));
        style.position(2);
        sink.writeRecord(513, text(style, "Blue").array());
        // This range becomes the filter, and the empty 162 record closes it.
        sink.writeRecord(161, body(16).putInt(2).putInt(9).putInt(1).putInt(3).array());
        sink.writeRecord(162, new byte[0]);
        // An unknown type with a body is passed over, and the table after it still parses as
        // expected.
        sink.writeRecord(999, new byte[] {1, 2, 3});
        sink.writeRecord(344, new byte[0]);

        Document2 document = parse(sink);

        assertEquals(1, document.getElements().getCount());
        Element2 table = (Element2) document.getElements().get(0);
        assertEquals(2, table.firstRow);
        assertEquals(9, table.lastRow);
        assertEquals(1, table.firstColumn);
        assertEquals(3, table.lastColumn);
        assertEquals(1, table.type);
        assertEquals(7, table.id);
        assertEquals(2, table.totalsRowCount);
        assertTrue(table.showTotals);
        assertTrue(table.autoExpand);
        assertFalse(table.published);
        assertEquals(11, table.headerStyle);
        assertEquals(4, table.connectionId);
        assertEquals("Sales", table.name);
        assertEquals("Sales", table.displayName);
        assertNull(table.comment);
        assertEquals("src", table.sourceName);
        assertEquals("query", table.sourceText);
        assertTrue(table.showFirstColumn);
        assertTrue(table.showRowStripes);
        assertFalse(table.showLastColumn);
        assertEquals("Blue", table.styleName);
        assertEquals(9, table.getFilter().lastRow);

        EntryInfo amount = table.getNodes().get(0);
        assertEquals(0, amount.getIndex());
        assertEquals(5, amount.id);
        assertEquals(2, amount.type);
        assertEquals(3, amount.fieldId);
        assertEquals("k1", amount.key);
        assertEquals("Amount", amount.getName());
        assertEquals("Amount", amount.caption);
        assertNull(amount.text);
        assertTrue(amount.calcIsArray);
        assertArrayEquals(new byte[] {30, 1, 0}, amount.calcFormula);
        Header properties = amount.getValue();
        assertEquals(6, properties.id);
        assertTrue(properties.flag);
        assertEquals(4, properties.type);
        assertEquals("/a/b", properties.text);
    }

    @Test
    public void aZeroTotalsCountHidesTheTotalsRow() {
        RecordSink sink = new RecordSink();
        // The flag byte at 32 is set but the totals row count is 0, so showTotals stays false. The
        // three null strings leave the name null.
        ByteBuffer details = body(64 + 12).put(32, (byte) 1);
        details.position(64);
        text(text(text(details, null), null), null);
        sink.writeRecord(343, details.array());
        sink.writeRecord(344, new byte[0]);

        Element2 table = (Element2) parse(sink).getElements().get(0);

        assertFalse(table.showTotals);
        assertNull(table.name);
    }
}
