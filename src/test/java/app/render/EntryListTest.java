/*
 * Round-trips EntryList through its record format. initialize builds one default entry and a
 * matching user record. FlushTask writes the list as records 398, 411 and 403, and RecordParser
 * reads them back into a fresh list. A second test lays out little-endian bodies by hand to pin
 * the byte offsets the parser reads for flags, timestamp, numbers, strings and lists.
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

public class EntryListTest {
    private static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Strings are an int length followed by one two-byte unit per char, which is how the name and
     * title are laid out in the hand-built item.
     */
    private static void putText(ByteBuffer buffer, String value) {
        buffer.putInt(value.length());
        for (int i = 0; i < value.length(); i++) {
            buffer.putShort((short) value.charAt(i));
        }
    }

    /**
     * Fills the constant pool with the given number of sheet names; the default entry built over
     * three names gets widths 1, 2, 3.
     */
    private static ConstantPool pool(int entries) {
        ConstantPool pool = new ConstantPool();
        for (int i = 0; i < entries; i++) {
            pool.getEntries().items.add("sheet" + i);
        }
        return pool;
    }

    private static EntryList read(byte[] records) {
        EntryList list = new EntryList(pool(0));
        new RecordParser(list).parse(new Reader(records));
        return list;
    }

    @Test
    public void writesADefaultListAndReadsItBack() {
        EntryList list = new EntryList(pool(3));
        list.initialize();
        PrintSettings written = list.get(0).styles;
        assertEquals(4, written.quality);
        assertEquals("Administrator", written.name);
        assertArrayEquals(new int[] {1, 2, 3}, written.widths);
        Record2 user = (Record2) list.users.getItem(0);
        assertEquals("Administrator", user.name);
        assertEquals(-0x1F47DF71, user.code);
        // The written entry and the user record share one encoder object.
        assertSame(written.encoder, user.encoder);
        assertEquals(16, user.data.length);
        // The writer only keeps the compile context.
        list.applyToAll(null);

        RecordSink sink = new RecordSink();
        new FlushTask(list).writeTo(sink);
        // Record 398 comes first, then one 411 for the single entry, then 403 last.
        assertEquals("[398, 411, 403]", new RecordStream(sink.toByteArray()).types.toString());

        EntryList back = read(sink.toByteArray());
        assertArrayEquals(list.seed, back.seed);
        assertEquals(list.index, back.index);
        assertEquals(list.minCount, back.minCount);
        assertEquals(list.limit, back.limit);
        assertEquals(list.enabled, back.enabled);
        assertEquals(list.marked, back.marked);
        assertEquals(list.standard, back.standard);
        assertEquals(1, back.getCount());
        PrintSettings settings = back.get(0).styles;
        assertArrayEquals(written.data, settings.data);
        // Timestamps are compared field by field down to the second.
        assertEquals(written.encoder.getYear(), settings.encoder.getYear());
        assertEquals(written.encoder.getMonth(), settings.encoder.getMonth());
        assertEquals(written.encoder.getDay(), settings.encoder.getDay());
        assertEquals(written.encoder.getHour(), settings.encoder.getHour());
        assertEquals(written.encoder.getMinute(), settings.encoder.getMinute());
        assertEquals(written.encoder.getSecond(), settings.encoder.getSecond());
        assertEquals(4, settings.quality);
        assertEquals("Administrator", settings.name);
        // Title and heights were never set, so they read back null rather than empty.
        assertNull(settings.title);
        assertArrayEquals(new int[] {1, 2, 3}, settings.widths);
        assertNull(settings.heights);
    }

    @Test
    public void readsTheFlagsStringsAndListsOfLaidOutRecords() {
        RecordSink sink = new RecordSink();
        // The info body is 46 bytes. Byte 0 is 2, which leaves marked on and standard and enabled
        // off. The 16-byte nonce sits at 18, index 5 at 34, min count 2 at 38, a byte 1 at 42 and
        // limit 12 at 44.
        ByteBuffer info = body(46).put((byte) 2);
        info.position(18);
        info.put(new byte[] {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6}).putInt(5).putInt(2);
        info.put((byte) 1).position(44);
        info.putShort((short) 12);
        sink.writeRecord(398, info.array());
        // The item body is 48 + 6 + 8 + 8 + 8 = 78 bytes. The timestamp sits at 30 as a two-byte
        // year then month, day, hour, minute and second. Quality, length and offset run from 38 to
        // 48. Then come the strings "a" (6 bytes) and "bc" (8 bytes), and two counted lists (8
        // bytes each).
        ByteBuffer item = body(48 + 6 + 8 + 8 + 8);
        item.position(30);
        item.putShort((short) 2021).put((byte) 12).put((byte) 31).put((byte) 23).put((byte) 59).put((byte) 58);
        item.position(38);
        item.putShort((short) 7).putInt(100).putInt(200);
        putText(item, "a");
        putText(item, "bc");
        // Widths are two-byte units and come back unsigned, so 0xFFFF reads as 65535, not -1.
        // Heights are four-byte ints, so -5 keeps its sign.
        item.putInt(2).putShort((short) 0xFFFF).putShort((short) 3);
        item.putInt(1).putInt(-5);
        sink.writeRecord(411, item.array());
        sink.writeRecord(403, new byte[0]);

        EntryList list = read(sink.toByteArray());
        assertTrue(list.marked);
        assertFalse(list.standard);
        assertFalse(list.enabled);
        assertEquals(9, list.nonce[0]);
        assertEquals(5, list.index);
        assertEquals(2, list.minCount);
        assertEquals(12, list.limit);
        PrintSettings settings = list.get(0).styles;
        assertEquals(2021, settings.encoder.getYear());
        assertEquals(58, settings.encoder.getSecond());
        assertEquals(7, settings.quality);
        assertEquals(100, settings.length);
        assertEquals(200, settings.offset);
        assertEquals("a", settings.name);
        assertEquals("bc", settings.title);
        assertArrayEquals(new int[] {0xFFFF, 3}, settings.widths);
        assertArrayEquals(new int[] {-5}, settings.heights);
    }
}
