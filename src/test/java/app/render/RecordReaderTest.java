package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RecordReaderTest {
    /**
     * Record 1083: flags, four 4-byte values, then the strings.
     */
    private static byte[] options(int flags, int index, int reference, String... strings) {
        BodyBuilder body = new BodyBuilder().b(flags).i(index).i(3).i(4).i(reference);
        for (int i = 0; i < strings.length; i++) {
            body.t(strings[i]);
        }
        return body.bytes();
    }

    @Test
    public void readsOptionRecordsAndRegistersThemByKey() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(1083, options(0, 7, 8, "first", "ref1"));
        sink.writeRecord(99, new byte[] {1, 2, 3});
        // default, comment, trailing index and built-in
        sink.writeRecord(1083, options(15, 1, 2, "second", "ref2", "note", "key2"));
        sink.writeRecord(1116, new byte[0]);
        Document2 sheet = new Document2();
        sheet.workbook = new Workbook();
        Registry constructed = new Registry();
        Registry given = new Registry();
        given.document = sheet;

        new RecordReader(new ParseContext2(), constructed).parse(given, new Reader(sink.toByteArray()), null, "Sheet1");

        SheetWriter writer = sheet.getSheetWriter();
        assertEquals(2, writer.items.size());
        ChartOptions first = (ChartOptions) writer.items.get(0);
        assertSame(writer, first.chart);
        assertEquals("first", first.getName());
        assertEquals("Sheet1", first.theme);
        assertEquals(3, first.columnCount);
        assertEquals(4, first.getRowCount());
        assertFalse(first.isDefault);
        assertNull(first.comment);
        assertEquals(Integer.valueOf(7), first.indexKey);
        ChartOptions second = (ChartOptions) writer.items.get(1);
        assertTrue(second.isDefault);
        assertTrue(second.builtIn);
        assertEquals("note", second.comment);
        // The registry given to parse is filled, not the one given to the constructor.
        assertTrue(constructed.optionsIndex.isEmpty());
        assertEquals(2, given.optionsIndex.size());
        assertEquals("ref1", given.optionsIndex.get(Integer.valueOf(7)));
        assertEquals("ref2", given.optionsIndex.get("key2"));
    }
}
