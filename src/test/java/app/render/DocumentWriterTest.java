/*
 * Checks the records that DocumentWriter emits for an OptionSet. A header pair always comes first.
 * Only when a buffer holds items does a properties section follow, wrapping one block per
 * non-empty buffer. Each block gives its item count, then a data record and a trailer per item.
 * RecordStream splits the written bytes back into record types and bodies for inspection.
 */
package app.render;

import app.render.common.util.ByteConverter;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class DocumentWriterTest {
    private static OptionItem item(int... bytes) {
        OptionItem item = new OptionItem();
        item.data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            item.data[i] = (byte) bytes[i];
        }
        return item;
    }

    private static RecordStream write(OptionSet options) {
        RecordSink sink = new RecordSink();
        new DocumentWriter(options).writeTo(sink);
        return new RecordStream(sink.toByteArray());
    }

    @Test
    public void writesTheHeaderThePropertiesAndBothBlocks() {
        OptionSet options = new OptionSet(null);
        options.setName("ab");
        options.index = 7;
        options.count = 3;
        options.getPrimaryBuffer().items.add(item(1, 2));
        options.getPrimaryBuffer().items.add(item(3));
        options.getSecondaryBuffer().items.add(item(4));
        RecordSink sink = new RecordSink();
        new DocumentWriter(options).writeTo(sink);
        byte[] bytes = sink.toByteArray();
        // 447 takes two bytes, 0xBF 0x03, then its 18-byte length.
        assertArrayEquals(new byte[] {(byte) 0xBF, 3, 18}, new byte[] {bytes[0], bytes[1], bytes[2]});

        RecordStream records = new RecordStream(bytes);
        // The primary block runs 455…456 with two 457/458 pairs and the secondary block 451…452
        // with one 453/454 pair. Both sit inside 449…450, all within 447…448.
        assertEquals("[447, 449, 455, 457, 458, 457, 458, 456, 451, 453, 454, 452, 450, 448]", records.types.toString());
        byte[] header = records.body(0);
        // In the header, a fixed int is followed by the short 16, the index 7 at offset 6 and the
        // name length 2 at offset 10. The name's two-byte characters start at offset 14, which
        // fits the 18-byte length: 14 + 2 × 2.
        assertEquals(1055305, ByteConverter.readInt(header, 0));
        assertEquals(16, ByteConverter.readShort(header, 4));
        assertEquals(7, ByteConverter.readInt(header, 6));
        assertEquals(2, ByteConverter.readInt(header, 10));
        assertEquals('b', ByteConverter.readShort(header, 16));
        byte[] properties = records.body(1);
        // The properties body carries 23, then -1, then the count 3 set on the options at offset
        // 8.
        assertEquals(23, ByteConverter.readShort(properties, 0));
        assertEquals(-1, ByteConverter.readInt(properties, 2));
        assertEquals(3, ByteConverter.readShort(properties, 8));
        // Bodies 2 and 8 are the block count records, holding 2 and 1 items. Bodies 3 and 9 hold
        // the raw item bytes unchanged.
        assertEquals(2, ByteConverter.readInt(records.body(2), 0));
        assertArrayEquals(new byte[] {1, 2}, records.body(3));
        assertEquals(1, ByteConverter.readInt(records.body(8), 0));
        assertArrayEquals(new byte[] {4}, records.body(9));
        assertEquals(0, records.body(13).length);
    }

    @Test
    public void writesOnlyTheBlocksThatHaveItems() {
        OptionSet options = new OptionSet(null);
        options.setName("");
        // An empty name and no items give only the header pair. Creating the empty primary buffer
        // on the next line changes nothing, since blocks appear only for buffers with items.
        assertEquals("[447, 448]", write(options).types.toString());
        options.getPrimaryBuffer();
        assertEquals("[447, 448]", write(options).types.toString());
        options.getSecondaryBuffer().items.add(item(9));
        assertEquals("[447, 449, 451, 453, 454, 452, 450, 448]", write(options).types.toString());
    }
}
