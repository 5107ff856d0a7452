/*
 * Checks RecordList, the list of FieldEntry items belonging to a CellBlock. Writing the list emits
 * one 282 record per item and then default items picked from bits of the field flags. An item's
 * value is looked up in the book's cache first and then in the book itself, and findByName matches
 * items by that value. The last test checks that EntryList2.addEntry appends an entry and returns
 * its index.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class RecordListTest {
    /**
     * These are the ten bytes that follow the type byte in every default item.
     */
    private static final byte[] DEFAULT_BODY = {0, 0, -1, -1, 0, 0, -1, -1, -1, -1};

    /**
     * Builds an 11-byte body: the type in byte 0, followed by the default bytes.
     */
    private static byte[] defaultItem(int type) {
        byte[] body = new byte[11];
        body[0] = (byte) type;
        System.arraycopy(DEFAULT_BODY, 0, body, 1, 10);
        return body;
    }

    private static RecordStream write(CellBlock field) {
        RecordSink sink = new RecordSink();
        field.getEntries().write(sink);
        return new RecordStream(sink.toByteArray());
    }

    private static CacheItem item(Object value) {
        CacheItem item = new CacheItem();
        item.value = value;
        return item;
    }

    @Test
    public void writesEachItemThenTheSubtotalItemsOfTheFieldFlags() {
        CellBlock field = new CellBlock();
        FieldEntry north = new FieldEntry(field.getEntries());
        north.setIndex(2);
        north.value = "no";
        north.setSet(true);
        north.setHiddenFlag(true);
        north.grouped = true;
        field.getEntries().add(north);
        field.flags.value = 1 | 2 | 8;

        RecordStream records = write(field);

        assertEquals(Arrays.asList(282, 282, 282), records.types);
        // The item body is byte 0, a short of option bits, the index 2, then "no" as count 2
        // followed by two chars, 15 bytes in all.
        byte[] first = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).putShort((short) (1 | 4 | 256)).putInt(2)
                .putInt(2).putShort((short) 'n').putShort((short) 'o').array();
        assertArrayEquals(first, records.body(0));
        // bits 1 and 3 are types 2 and 4; bit 0 is written only for a simple field
        assertArrayEquals(defaultItem(2), records.body(1));
        assertArrayEquals(defaultItem(4), records.body(2));

        // A simple field writes only the bit 0 item, as type 1, so two records come out in all.
        field.simple = true;
        records = write(field);
        assertEquals(2, records.types.size());
        assertArrayEquals(defaultItem(1), records.body(1));

        field.simple = false;
        // With options set to 1, no default items are written at all.
        field.options = 1;
        assertEquals(1, write(field).types.size());
    }

    @Test
    public void anItemTakesItsValueFromTheCacheFirstThenFromTheBook() {
        CellBlock field = new CellBlock();
        field.book = new Book();
        // The cache has nothing for index 0, so index 0 falls back to the book's "y". Index 1 is
        // found in the cache as 2.0.
        field.book.entries = new ArrayList(Arrays.asList(item("y"), item("z")));
        field.book.cache = new Book();
        field.book.cache.entries = new ArrayList(Arrays.asList(null, item(Double.valueOf(2))));
        RecordList items = field.getEntries();
        for (int i = -1; i < 3; i++) {
            FieldEntry entry = new FieldEntry(items);
            entry.setIndex(i);
            items.add(entry);
        }

        // Index -1 and index 2 are outside both lists, so they give null.
        assertNull(items.get(0).getValue());
        assertEquals("y", items.get(1).getValue());
        assertEquals(Double.valueOf(2), items.get(2).getValue());
        assertNull(items.get(3).getValue());
        // findByName compares against each item's value, and Double 2 matches "2". null matches
        // the first item with no value, at position 0, ahead of the one at position 3.
        assertSame(items.get(2), items.findByName("2"));
        assertSame(items.get(0), items.findByName(null));
        assertNull(items.findByName("q"));
    }

    @Test
    public void addEntryAppendsAnEntryAndGivesItsIndex() {
        EntryList2 list = new EntryList2(null, null);

        // Each call returns the index of the entry it appended, and that entry points back to the
        // list.
        assertEquals(0, list.addEntry());
        assertEquals(1, list.addEntry());
        assertSame(list, list.get(1).list);
    }
}
