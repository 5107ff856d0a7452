/*
 * Builds a stream of tagged records with RecordSink, moves a Reader past the opening tag, and lets
 * ChunkReader2.readBlocks fill an AutoFilter from the rest. The first test checks the filter
 * range, each column block with its nested rule records, and that reading stops right after the
 * block's end record. The second test checks that an unknown record is skipped by its length
 * rather than scanned for tags. Every body is laid out little-endian through the body helper, so
 * each multi-byte field in the asserts matches its put byte for byte.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AutoFilterTest {
    /**
     * Each body has a fixed size and unwritten bytes stay zero. array() returns the whole backing
     * array whatever the position, which the absolute puts such as putInt(4, 7) rely on.
     */
    private static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void readsTheRangeAndEachColumnBlock() {
        RecordSink sink = new RecordSink();
        // The four ints 1, 20, 2 and 5 come back as firstRow, lastRow, firstColumn and lastColumn,
        // in that order.
        sink.writeRecord(161, body(16).putInt(1).putInt(20).putInt(2).putInt(5).array());
        // Column 2: a value list with a text and one item, and a record the reader does not know.
        sink.writeRecord(163, body(5).putInt(2).put((byte) 1).array());
        sink.writeRecord(165, body(8).put((byte) 1).putInt(4, 7).array());
        // The text is a 4-byte count of 2 followed by 'a' and 'b' as 2-byte characters, which
        // fills the 8 bytes exactly.
        sink.writeRecord(167, body(8).putInt(2).putShort((short) 'a').putShort((short) 'b').array());
        // The 24-byte item traces to fields a to g: shorts 2024 and 3, int 15 at offset 4, shorts
        // 10, 30 and 45 at offsets 8 to 13, bytes 14 to 19 left zero, and int 2 at offset 20.
        sink.writeRecord(175, body(24).putShort((short) 2024).putShort((short) 3).putInt(15)
                .putShort((short) 10).putShort((short) 30).putShort((short) 45).putInt(20, 2).array());
        // An unknown tag inside the column. Its three bytes must be skipped by length so the
        // records after it still line up.
        sink.writeRecord(999, new byte[] {9, 9, 9});
        sink.writeRecord(166, new byte[0]);
        sink.writeRecord(164, new byte[0]);
        // Column 5: a record the reader does not know, then the first 10.
        sink.writeRecord(163, body(5).putInt(5).put((byte) 2).array());
        sink.writeRecord(600, new byte[] {1, 2});
        sink.writeRecord(168, body(5).putInt(10).put((byte) 1).array());
        sink.writeRecord(164, new byte[0]);
        sink.writeRecord(162, new byte[0]);
        sink.writeRecord(77, new byte[0]);
        Reader reader = new Reader(sink.toByteArray());
        // readBlocks expects the block's opening tag to be consumed already, so it is read here
        // and discarded.
        reader.readTag();

        AutoFilter filter = new AutoFilter();
        ChunkReader2.readBlocks(filter, reader);

        assertEquals(1, filter.firstRow);
        assertEquals(20, filter.lastRow);
        assertEquals(2, filter.firstColumn);
        assertEquals(5, filter.lastColumn);
        assertEquals(2, filter.columns.size());

        FilterColumn first = (FilterColumn) filter.columns.get(0);
        assertEquals(2, first.index);
        assertTrue(first.flagA);
        assertTrue(first.flagB);
        assertEquals(3, first.kind);
        FilterRule values = (FilterRule) first.rule;
        assertTrue(values.flag);
        assertEquals(7, values.colorIndex);
        assertEquals("ab", values.text);
        assertEquals(1, values.items.size());
        FilterItem item = (FilterItem) values.items.get(0);
        assertEquals(2024, item.a);
        assertEquals(3, item.b);
        assertEquals(15, item.c);
        assertEquals(10, item.d);
        assertEquals(30, item.e);
        assertEquals(45, item.f);
        assertEquals(2, item.g);

        FilterColumn second = (FilterColumn) filter.columns.get(1);
        assertEquals(5, second.index);
        assertFalse(second.flagA);
        assertFalse(second.flagB);
        assertEquals(0, second.kind);
        TopFilter top = (TopFilter) second.rule;
        assertEquals(10, top.count);
        assertTrue(top.flag);

        // The end record and its length byte are read, and nothing past them.
        assertEquals(77, reader.readTag());
    }

    @Test
    public void skipsAnUnknownRecordInAColourScale() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(161, body(16).array());
        sink.writeRecord(163, body(5).array());
        sink.writeRecord(172, new byte[] {1});
        // a record the reader does not know, whose body would read as the end tag 173
        sink.writeRecord(999, new byte[] {(byte) 0xAD, 1, 0});
        sink.writeRecord(174, body(10).put((byte) 1).put((byte) 2).putDouble(2.5).array());
        sink.writeRecord(173, new byte[0]);
        sink.writeRecord(164, new byte[0]);
        sink.writeRecord(162, new byte[0]);
        Reader reader = new Reader(sink.toByteArray());
        reader.readTag();

        AutoFilter filter = new AutoFilter();
        ChunkReader2.readBlocks(filter, reader);

        ColorScale scale = (ColorScale) ((FilterColumn) filter.columns.get(0)).rule;
        assertTrue(scale.flag);
        assertEquals(1, scale.stops.size());
        assertEquals(Double.valueOf(2.5), ((ColorStop) scale.stops.get(0)).value);
    }
}
