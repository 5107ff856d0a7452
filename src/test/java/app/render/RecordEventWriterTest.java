/*
 * Builds one table with one column in memory and writes it with RecordEventWriter. It checks the
 * record types and sizes, then reads the stream back with the RecordParser3Test parse helper to
 * confirm that the table and column fields survive the round trip.
 */
package app.render;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordEventWriterTest {
    @Test
    public void writesEachTableWithItsColumnAsRecordsTheTableReaderReads() {
        TablePartList tables = new TablePartList();
        Element2 table = new Element2(tables);
        table.setFirstRow(2);
        table.setLastRow(9);
        table.setFirstColumn(1);
        table.setLastColumn(1);
        table.setId(3);
        table.setTotalsRowCount(1);
        table.setShowTotals(true);
        table.setName("T");
        // The column is built over the table's node list with key "k" and index 0.
        EntryInfo column = new EntryInfo(table.getNodes(), "k", 0);
        column.id = 1;
        column.setName("Val");
        Header properties = new Header();
        properties.setId(6);
        properties.flag = true;
        properties.setText("/x");
        column.setValue(properties);
        table.getNodes().add(column);
        tables.add(table);
        RecordSink sink = new RecordSink();

        new RecordEventWriter(tables).writeTo(sink);

        RecordStream records = new RecordStream(sink.toByteArray());
        // Each odd type opens a level, and the type one higher closes it. 349 is closed by 350
        // straight away, and the outer levels close in reverse order, from 348 down to 342.
        assertEquals(Arrays.asList(341, 343, 345, 347, 349, 350, 348, 346, 344, 342), records.types);
        // The 345 record holds 1, which matches the one column.
        assertArrayEquals(new byte[] {1, 0, 0, 0}, records.body(2));
        // The 343 record has 64 fixed bytes, then "T" as 4 + 2 bytes, then two four-byte lengths
        // with no chars after them.
        assertEquals(64 + 6 + 4 + 4, records.body(1).length);
        Element2 read = (Element2) RecordParser3Test.parse(sink).getElements().get(0);
        assertEquals(9, read.lastRow);
        assertEquals(1, read.lastColumn);
        assertEquals(3, read.id);
        assertTrue(read.showTotals);
        assertEquals("T", read.name);
        EntryInfo readColumn = read.getNodes().get(0);
        assertEquals(1, readColumn.id);
        assertEquals("k", readColumn.key);
        assertEquals("Val", readColumn.getName());
        assertEquals(6, readColumn.getValue().id);
        assertTrue(readColumn.getValue().flag);
        assertEquals("/x", readColumn.getValue().text);
    }
}
