/*
 * Tests that encode typed records into a RecordSink and check the connection objects
 * SheetRecordParser builds from them. Each test writes a record stream and passes it to parse,
 * which ends the stream, runs the parser over a fresh ParseContext2 and DocumentHandle, and
 * returns the handle's ConnectionList. Record 201 opens a connection, and the records after it
 * fill that same connection until a closing record (2110 or 262 here). Parameters are encoded by
 * CellValueRecord and decoded by the parser, so each round trip checks the writer and the reader
 * against each other.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SheetRecordParserTest {
    /**
     * Reads the records, ended by 430, and returns the connections read.
     */
    private static ConnectionList parse(RecordSink records) {
        // Every stream is ended here, so no test writes record 430 itself.
        records.writeRecord(430, new byte[0]);
        ParseContext2 context = new ParseContext2();
        // The parser stores connections on the context's cursor, and a new DocumentHandle per call
        // keeps the results of separate calls apart.
        context.cursor = new DocumentHandle();
        new SheetRecordParser(context).parseRecords(new Reader(records.toByteArray()));
        return context.cursor.getRecords();
    }

    /**
     * Record 201 of the given type, with the strings that options marks.
     */
    private static byte[] connection(int type, int options, String... strings) {
        // The first test reads these values back as major 2, minor 3, hidden, x 10, y 20, the
        // given type and size 100. The options byte chooses which strings follow: 0x1F gives all
        // five (name, refersTo, comment, caption, label), 1 gives only the name, and 0 gives none.
        BodyBuilder body = new BodyBuilder().b(2).b(3).b(1).b(0).s(10).s(20).b(options).b(0).s(type).s(0)
                .b(2).b(0).s(0).i(100).b(2);
        // Strings are appended in the order given, so callers must list them in the order the
        // options bits expect.
        for (int i = 0; i < strings.length; i++) {
            body.t(strings[i]);
        }
        return body.bytes();
    }

    /**
     * Kind 5 and format "p" are fixed, so round trips vary only the mode and the value.
     */
    private static CellFormat parameter(int mode, Object value) {
        CellFormat cell = new CellFormat();
        cell.mode = mode;
        cell.kind = 5;
        cell.format = "p";
        cell.value = value;
        return cell;
    }

    /**
     * Writes the parameter with CellValueRecord and reads it back.
     */
    private static CellFormat roundTrip(CellFormat written) {
        RecordSink sink = new RecordSink();
        sink.writeRecord(201, connection(5, 0));
        // Record 267 follows the 201 record, so the parser adds the parameter to that connection,
        // where it is the first parameter.
        sink.writeRecord(267, RecordStream.of(new CellValueRecord(written)).body(0));
        BiffRecord record = (BiffRecord) parse(sink).items.get(0);
        return (CellFormat) record.handler.parameters.get(0);
    }

    @Test
    public void readsAConnectionWithItsStringsAndParameters() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(201, connection(5, 0x1F, "conn", "ref", "note", "cap", "lab"));
        // Record 999 sits between the connection's records, yet the count stays at 1 and both
        // parameters still land on the same connection.
        sink.writeRecord(999, new byte[] {1, 2});
        sink.writeRecord(267, RecordStream.of(new CellValueRecord(parameter(2, Double.valueOf(2.5)))).body(0));
        sink.writeRecord(267, RecordStream.of(new CellValueRecord(parameter(1, "v"))).body(0));
        // Record 203 fills style 3 and the left, center and right strings.
        sink.writeRecord(203, new BodyBuilder().b(3).b(0).b(0).b(0).b(3).t("left").t("center").t("right").bytes());
        sink.writeRecord(205, new BodyBuilder().b(1).i(42).b(1).t("path").bytes());
        sink.writeRecord(1068, new BodyBuilder().i(0).t("name").t("=A1").bytes());
        // Record 2109 opens the connection's header with type 1 and a title. Records 2111, 2117
        // and 2120 then fill the text, detail and extra text of a kind-0 ChartSettings.
        sink.writeRecord(2109, new BodyBuilder().i(0).b(1).t("title").bytes());
        sink.writeRecord(2111, new BodyBuilder().i(0).t("text").bytes());
        sink.writeRecord(2117, new BodyBuilder().i(0).t("detail").bytes());
        sink.writeRecord(2120, new BodyBuilder().i(0).t("extra").bytes());
        // Record 2110 closes the connection that 201 opened.
        sink.writeRecord(2110, new byte[0]);

        ConnectionList records = parse(sink);

        assertEquals(1, records.getCount());
        HeaderFooterRecord db = (HeaderFooterRecord) records.items.get(0);
        assertEquals(2, db.major);
        assertEquals(3, db.minor);
        assertTrue(db.hidden);
        assertEquals(10, db.x);
        assertEquals(20, db.y);
        assertEquals(5, db.typeId);
        assertEquals(2, db.sheetType);
        assertEquals(100, db.size);
        assertEquals(3, db.orientation);
        assertEquals("conn", db.name);
        assertEquals("ref", db.refersTo);
        assertEquals("note", db.comment);
        assertEquals("cap", db.caption);
        assertEquals("lab", db.label);
        assertEquals(2, db.handler.parameters.size());
        CellFormat number = (CellFormat) db.handler.parameters.get(0);
        // Each parameter keeps a reference back to the connection that owns it.
        assertSame(db, number.record);
        assertEquals(2, number.mode);
        assertEquals(5, number.kind);
        assertEquals("p", number.format);
        assertEquals(Double.valueOf(2.5), number.value);
        assertEquals("v", ((CellFormat) db.handler.parameters.get(1)).value);
        assertEquals(3, db.style);
        assertEquals("left", db.left);
        assertEquals("center", db.center);
        assertEquals("right", db.right);
        assertEquals(1, db.getImage().format);
        assertEquals(42, db.getImage().id);
        assertEquals("path", db.getImage().path);
        assertEquals("name", db.nameRecord.name);
        assertEquals("=A1", db.nameRecord.refersTo);
        assertEquals(1, db.header.type);
        assertEquals("title", db.header.title);
        ChartSettings texts = (ChartSettings) db.header.chart;
        assertEquals(0, texts.kind());
        assertEquals("text", texts.text);
        assertEquals("detail", texts.detailText);
        assertEquals("extra", texts.extraText);
    }

    @Test
    public void parametersReadBackAsCellValueRecordWritesThem() {
        // Mode 2 carries booleans and strings, mode 1 carries a string or null, and mode 0 carries
        // raw bytes.
        assertEquals(Boolean.TRUE, roundTrip(parameter(2, Boolean.TRUE)).value);
        assertEquals(Boolean.FALSE, roundTrip(parameter(2, Boolean.FALSE)).value);
        assertEquals("xy", roundTrip(parameter(2, "xy")).value);
        CellFormat text = roundTrip(parameter(1, "second"));
        assertEquals(1, text.getType());
        assertEquals("second", text.getStringValue());
        assertNull(roundTrip(parameter(1, null)).value);
        // The raw value is int-length blocks: length 1 with one byte, then length 2 with two
        // bytes. It must come back byte for byte.
        byte[] raw = new BodyBuilder().i(1).b(7).i(2).b(8).b(9).bytes();
        CellFormat bytes = roundTrip(parameter(0, raw));
        assertEquals(0, bytes.mode);
        assertArrayEquals(raw, (byte[]) bytes.value);
        CellFormat shared = parameter(1, null);
        shared.shared = true;
        assertTrue(roundTrip(shared).shared);
    }

    @Test
    public void rawParameterWithTooLongABlockIsRejected() {
        try {
            // The first block declares 9 bytes, but only one byte follows, so reading stops with
            // LimitException code 6.
            roundTrip(parameter(0, new BodyBuilder().i(9).b(7).i(0).bytes()));
            fail();
        } catch (LimitException e) {
            assertEquals(6, e.code);
        }
    }

    @Test
    public void textSettingsAndTheExtensionFlagFillOneTextConnection() {
        RecordSink sink = new RecordSink();
        sink.writeRecord(201, connection(6, 1, "txt"));
        // The first int is 1 | 5 << 2 = 21, and align reads the bits above the low two: 21 >> 2 =
        // 5. The separator, count, the two quote characters and the file name follow.
        sink.writeRecord(538, new BodyBuilder().i(1 | 5 << 2).s(';').i(3).b(',').b('"').t("a.txt").bytes());
        // Each of 542 and 2133 adds an int pair to the series, stored in reverse order: (2, 1)
        // becomes {1, 2} and (3, 0) becomes {0, 3}.
        sink.writeRecord(542, new BodyBuilder().i(2).i(1).bytes());
        sink.writeRecord(2133, new BodyBuilder().i(3).i(0).bytes());
        sink.writeRecord(539, new byte[0]);
        // The header and the auto-size flag after record 539 still reach the same text connection.
        sink.writeRecord(2109, new BodyBuilder().i(0).b(0).t("h").bytes());
        sink.writeRecord(2115, new byte[] {1});
        sink.writeRecord(2110, new byte[0]);

        ConnectionList records = parse(sink);

        assertEquals(1, records.getCount());
        TextRecord2 text = (TextRecord2) records.items.get(0);
        assertEquals("txt", text.name);
        assertEquals(6, text.typeId);
        assertEquals(5, text.align);
        assertEquals(';', text.ch);
        assertEquals(3, text.count);
        assertEquals(',', text.charA);
        assertEquals('"', text.charB);
        assertEquals("a.txt", text.content);
        assertEquals(2, text.series.items.size());
        assertArrayEquals(new int[] {1, 2}, (int[]) text.series.items.get(0));
        assertArrayEquals(new int[] {0, 3}, (int[]) text.series.items.get(1));
        assertTrue(text.autoSized);
        assertEquals("h", text.header.title);
    }

    @Test
    public void extensionTextRecordsReplaceAStringToken() {
        StringToken token = new StringToken();
        token.text = "tok";
        byte[] tokenBody = RecordStream.of(new StringRecord(token)).body(0);
        RecordSink sink = new RecordSink();
        sink.writeRecord(201, connection(5, 0));
        // The first connection's header takes the StringToken from 2116 itself, so its chart has
        // kind 3.
        sink.writeRecord(2109, new BodyBuilder().i(0).b(0).t("a").bytes());
        sink.writeRecord(2116, tokenBody);
        sink.writeRecord(2110, new byte[0]);
        sink.writeRecord(201, connection(5, 0));
        sink.writeRecord(2109, new BodyBuilder().i(0).b(0).t("b").bytes());
        // In the second connection, the 2113 text record comes after the token and replaces it
        // with a kind-1 ChartSettings.
        sink.writeRecord(2116, tokenBody);
        sink.writeRecord(2113, new BodyBuilder().i(0).t("text").bytes());
        sink.writeRecord(2110, new byte[0]);

        ConnectionList records = parse(sink);

        ChartRef first = ((BiffRecord) records.items.get(0)).header.chart;
        assertEquals(3, first.kind());
        assertEquals("tok", ((StringToken) first).text);
        ChartSettings second = (ChartSettings) ((BiffRecord) records.items.get(1)).header.chart;
        assertEquals(1, second.kind());
        assertEquals("text", second.text);
    }

    @Test
    public void webConnectionKeepsItsSettingsAndList() {
        RecordSink sink = new RecordSink();
        // Type 4 makes the parser build a PrintSettings2.
        sink.writeRecord(201, connection(4, 0));
        // a web connection has no database strings
        sink.writeRecord(203, new BodyBuilder().b(3).b(0).b(0).b(0).b(0).t("left").bytes());
        // Record 261 carries options 0x102 and the header, footer and title strings.
        sink.writeRecord(261, new BodyBuilder().b(1).s(0x102).b(0).b(7).t("head").t("foot").t("ttl").bytes());
        // Records 20, 24 and 26 each add one LabelEntry in order: a separator, the string "Table1"
        // and the Integer 3. The unhandled 999 between them adds nothing.
        sink.writeRecord(20, new byte[0]);
        sink.writeRecord(24, new BodyBuilder().t("Table1").bytes());
        sink.writeRecord(999, new byte[] {5});
        sink.writeRecord(26, new BodyBuilder().i(3).bytes());
        // Record 262 closes the web connection.
        sink.writeRecord(262, new byte[0]);

        PrintSettings2 web = (PrintSettings2) parse(sink).items.get(0);

        assertEquals(2, web.mode);
        assertEquals(0x102, web.options);
        assertEquals("head", web.header);
        assertEquals("foot", web.footer);
        assertEquals("ttl", web.title);
        assertEquals(3, web.getLabels().size());
        assertTrue(((LabelEntry) web.getLabels().get(0)).isSeparator);
        assertEquals("Table1", ((LabelEntry) web.getLabels().get(1)).value);
        assertEquals(Integer.valueOf(3), ((LabelEntry) web.getLabels().get(2)).value);
    }
}
