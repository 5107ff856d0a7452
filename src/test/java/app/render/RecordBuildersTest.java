/*
 * Checks the byte layout of several record writers. Each writer is serialised into a RecordStream,
 * and the body is read back with ByteConverter at fixed offsets. A string is a four-byte count
 * followed by two bytes per char, which is how the string helper reads it. The records covered are
 * cell values, hyperlinks, labels, single-string records, flag records, name lists, headers, cell
 * references and fill paths. The flag record is also read back through the sheet reader to check
 * the round trip.
 */
package app.render;

import app.render.common.util.ByteConverter;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class RecordBuildersTest {
    /**
     * Reads the int count at the offset, then that many chars, each taken from a short two bytes
     * after the one before.
     */
    private static String string(byte[] data, int offset) {
        int count = ByteConverter.readInt(data, offset);
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) ByteConverter.readShort(data, offset + 4 + 2 * i);
        }
        return new String(chars);
    }

    /**
     * Builds a cell with kind 5 and format "f", wraps it in a CellValueRecord, and returns the
     * body of its single record, whose type must be 267.
     */
    private static byte[] cell(int mode, Object value) {
        CellFormat cell = new CellFormat();
        cell.mode = mode;
        cell.kind = 5;
        cell.format = "f";
        cell.value = value;
        RecordStream records = RecordStream.of(new CellValueRecord(cell));
        assertEquals(267, (int) records.types.get(0));
        return records.body(0);
    }

    @Test
    public void cellValueRecordWritesEachValueKind() {
        // In mode 3, byte 0 is 1, the short at 2 holds the kind, and the int at 4 is 4 for a
        // Boolean and 2048 for an Integer.
        byte[] data = cell(3, Boolean.TRUE);
        assertEquals(1, data[0]);
        assertEquals(5, ByteConverter.readShort(data, 2));
        assertEquals(4, ByteConverter.readInt(data, 4));
        // The string "f" takes 4 + 2 bytes starting at 8, so the value always starts at 14.
        assertEquals("f", string(data, 8));
        assertEquals(1, data[14]);
        assertEquals(0, cell(3, Boolean.FALSE)[14]);
        data = cell(3, Integer.valueOf(-2));
        assertEquals(2048, ByteConverter.readInt(data, 4));
        assertEquals(22, data.length);
        assertEquals(-2, ByteConverter.readInt(data, 14));
        assertEquals(2.5, ByteConverter.readDouble(cell(3, Double.valueOf(2.5)), 14), 0.0);
        assertEquals("xy", string(cell(3, "xy"), 14));

        // In mode 1, byte 0 is 0 and the int at 4 is 1, and the string still starts at 14. In mode
        // 0, byte 0 is 2 and the raw bytes are copied from 14.
        data = cell(1, "second");
        assertEquals(0, data[0]);
        assertEquals(1, ByteConverter.readInt(data, 4));
        assertEquals("second", string(data, 14));
        data = cell(0, new byte[] {9, 8});
        assertEquals(2, data[0]);
        assertArrayEquals(new byte[] {9, 8}, new byte[] {data[14], data[15]});

        CellFormat shared = new CellFormat();
        shared.mode = 1;
        shared.shared = true;
        shared.format = "";
        // A shared cell sets byte 0 to 8, even with an empty format.
        assertEquals(8, RecordStream.of(new CellValueRecord(shared)).body(0)[0]);
    }

    @Test
    public void hyperlinkRecordWritesTheRangeAndItsStrings() {
        WriteRequest request = new WriteRequest();
        request.name = "rId1";
        request.mode = 2;
        request.target = new LinkTarget();
        request.target.id = new Entry();
        request.target.id.firstRow = 1;
        request.target.id.lastRow = 2;
        request.target.id.firstColumn = 3;
        request.target.id.lastColumn = 4;
        request.target.location = "A1";
        request.target.sheetName = "S";
        RecordWriter record = new RecordWriter();
        record.write(request);
        byte[] data = RecordStream.of(record).body(0);
        // "rId1" starts at 16 and ends at 28. "A1" ends at 36, a four-byte -1 follows, and "S"
        // ends at 40 + 4 + 2 = 46.
        assertEquals(32 + 8 + 4 + 2, data.length);
        // The last row, 2, is read at offset 4 and the last column, 4, at offset 12.
        assertEquals(2, ByteConverter.readInt(data, 4));
        assertEquals(4, ByteConverter.readInt(data, 12));
        assertEquals("rId1", string(data, 16));
        assertEquals("A1", string(data, 28));
        assertEquals(-1, ByteConverter.readInt(data, 36));
        assertEquals("S", string(data, 40));

        // Writing again with mode 0 rewrites the same data. Offset 28 now holds 0 and offset 32
        // holds -1, so the strings after the name depend on the mode.
        request.mode = 0;
        record.write(request);
        assertEquals(0, ByteConverter.readInt(record.data, 28));
        assertEquals(-1, ByteConverter.readInt(record.data, 32));
        assertEquals(0x1EE, (int) RecordStream.of(record).types.get(0));
    }

    @Test
    public void labelRecordMapsTokenColumnsToTablePositions() {
        DocumentHandle document = new DocumentHandle();
        document.columnTable = new ColumnTable();
        // The table's column ids are 30 at position 0 and 20 at position 1.
        document.columnTable.columns().items.add(new TableColumn(30));
        document.columnTable.columns().items.add(new TableColumn(20));
        Formula formula = new Formula();
        formula.name = "T";
        // The data is three pairs of shorts: token 5 with column 20, token 7 with column 30, and
        // token 8 with column 99.
        formula.data = new byte[] {5, 0, 20, 0, 7, 0, 30, 0, 8, 0, 99, 0};
        LabelRecord record = new LabelRecord();
        record.writeCells(formula, document);
        byte[] data = RecordStream.of(record).body(0);
        // Byte 0 is 1, and "T" runs from 1 to 7. The pair count 3 is at 7, and the pairs start at
        // 11, each column id replaced by its table position. 20 becomes 1, 30 becomes 0, and 99,
        // which the table does not have, becomes -1.
        assertEquals(1, data[0]);
        assertEquals("T", string(data, 1));
        assertEquals(3, ByteConverter.readInt(data, 7));
        assertArrayEquals(new short[] {5, 1, 7, 0, 8, -1}, new short[] {ByteConverter.readShort(data, 11), ByteConverter.readShort(data, 13), ByteConverter.readShort(data, 15), ByteConverter.readShort(data, 17), ByteConverter.readShort(data, 19), ByteConverter.readShort(data, 21)});

        // writeText sets byte 0 to 0 and puts the text at 1, and the record type is 19.
        record.writeText("hi");
        assertEquals(0, record.data[0]);
        assertEquals("hi", string(record.data, 1));
        assertEquals(19, (int) RecordStream.of(record).types.get(0));
    }

    @Test
    public void stringRecordsHoldOneString() {
        TextElement element = new TextElement();
        element.text = "e";
        StringToken token = new StringToken();
        token.text = "tok";
        BaseRecord[] records = {new TextRecord3("ab"), new StringRecord2(element), new EncodedStringRecord("xyz"), new StringRecord(token)};
        int[] types = {355, 577, 661, 2116};
        String[] texts = {"ab", "e", "xyz", "tok"};
        for (int i = 0; i < records.length; i++) {
            RecordStream stream = RecordStream.of(records[i]);
            assertEquals(types[i], (int) stream.types.get(0));
            // Only StringRecord has four bytes in front of its string, so each body is that offset
            // plus 4 plus two bytes per char.
            int offset = records[i] instanceof StringRecord ? 4 : 0;
            assertEquals(texts[i], string(stream.body(0), offset));
            assertEquals(offset + 4 + 2 * texts[i].length(), stream.body(0).length);
        }
    }

    @Test
    public void flagRecordsSetOneByteOrBitPerOption() {
        ProtectionOptions flags = new ProtectionOptions();
        // The key is a short at 0, and the whole body is 66 bytes. Byte 2 is 1 without any setter
        // being called, each setFlagAt call sets the byte it names, and byte 6 stays 0.
        flags.setKey(0x1234);
        flags.setFlagAt22(true);
        flags.setFlagAt62(true);
        RecordSink sink = new RecordSink();
        new FlagRecord(flags).writeTo(sink);
        byte[] data = new RecordStream(sink.toByteArray()).body(0);
        assertEquals(66, data.length);
        assertEquals(0x1234, ByteConverter.readShort(data, 0));
        assertEquals(1, data[2]);
        assertEquals(1, data[22]);
        assertEquals(1, data[62]);
        assertEquals(0, data[6]);
        // The sheet reader reads the record back into the same options.
        sink.writeRecord(130, new byte[0]);
        ProtectionOptions read = ChunkReader2Test.parse(ChunkReader2Test.context(new Workbook()), sink).getProtection();
        // Read back, the key becomes the id. Byte 22 shows as option 5 and byte 62 as option 15,
        // so option n sits at byte 2 + 4n.
        assertEquals(0x1234, read.getId());
        assertEquals(false, read.hasOption0());
        assertEquals(true, read.hasOption5());
        assertEquals(true, read.hasOption15());
        assertEquals(false, read.hasOption1());

        Element2 options = new Element2(new TablePartList());
        options.setStyleName("TS");
        options.setShowLastColumn(true);
        options.setShowColumnStripes(true);
        // The two options set here make byte 0 equal 10, and the style name starts at 2.
        data = RecordStream.of(new FormatFlagsRecord(options)).body(0);
        assertEquals(10, data[0]);
        assertEquals("TS", string(data, 2));
        options.setStyleName(null);
        // Without a name there are still four bytes after the two flag bytes, 6 in all.
        assertEquals(6, RecordStream.of(new FormatFlagsRecord(options)).body(0).length);
    }

    @Test
    public void nameAndHeaderRecordsWriteTheirCounts() {
        Names names = new Names();
        names.names = new String[] {"ab", "xyz"};
        byte[] data = RecordStream.of(new NameEncoder(names)).body(0);
        // "ab" runs from 4 to 12 after the count at 0, and "xyz" runs from 12 to 12 + 4 + 6 = 22.
        assertEquals(22, data.length);
        assertEquals(2, ByteConverter.readInt(data, 0));
        assertEquals("xyz", string(data, 12));

        RecordSpec spec = new RecordSpec();
        spec.type = 29;
        spec.count = 3;
        spec.extra = 4;
        data = RecordStream.of(new RecordHeader(spec)).body(0);
        assertEquals(10, ByteConverter.readInt(data, 0));
        assertEquals(3, ByteConverter.readInt(data, 4));
        assertEquals(4, ByteConverter.readInt(data, 8));
    }

    @Test
    public void cellRecordBuilderWritesACellOrAnAreaReference() {
        Workbook book = new Workbook();
        book.currentSheet = 2;
        book.getReferenceTable().lookup(0, 0);
        Entry cell = new Entry();
        cell.firstRow = cell.lastRow = 70000;
        cell.firstColumn = cell.lastColumn = 3;
        byte[] data = CellRecordBuilder.buildRecord(book, 1, cell);
        assertEquals(17, data.length);
        assertEquals(9, ByteConverter.readInt(data, 0));
        // A single cell is tagged 58 at byte 4, with a short at 5. The row, 70000, is too big for
        // a short and takes an int at 7, and the column is a short at 11, making 17 bytes.
        assertEquals(58, data[4]);
        assertEquals(1, ByteConverter.readShort(data, 5));
        assertEquals(70000, ByteConverter.readInt(data, 7));
        assertEquals(3, ByteConverter.readShort(data, 11));

        Entry area = new Entry();
        area.firstRow = 1;
        area.lastRow = 4;
        area.firstColumn = 2;
        area.lastColumn = 2;
        data = CellRecordBuilder.buildRecord(book, 1, area);
        assertEquals(23, data.length);
        // An area is tagged 59. The last row is an int at 11 and the last column a short at 17,
        // making 23 bytes.
        assertEquals(59, data[4]);
        assertEquals(1, ByteConverter.readShort(data, 5));
        assertEquals(4, ByteConverter.readInt(data, 11));
        assertEquals(2, ByteConverter.readShort(data, 17));
        // The short at 5 follows the second argument: 1 gives 1 and 9 gives 2.
        assertEquals(2, ByteConverter.readShort(CellRecordBuilder.buildRecord(book, 9, area), 5));
    }

    @Test
    public void pathRecordWriterWritesGradientAndPatternFills() {
        PathData gradient = new PathData();
        gradient.kind = "path";
        gradient.scale = 90;
        gradient.minX = 0.1;
        gradient.minY = 0.2;
        gradient.maxX = 0.3;
        gradient.maxY = 0.4;
        gradient.handles = new Color[] {Color.fromArgb(255, 1, 2, 3), null};
        gradient.weights = new double[] {0, 1};
        FillEntry entry = new FillEntry();
        entry.pathData = gradient;
        PathRecordWriter writer = new PathRecordWriter(new DocumentHandle());
        writer.encode(entry);
        RecordStream records = RecordStream.of(writer);
        assertEquals(45, (int) records.types.get(0));
        byte[] data = records.body(0);
        // The body is tagged 40 at byte 0, and the scale 90 is a double at 24.
        assertEquals(100, data.length);
        assertEquals(40, data[0]);
        assertEquals(1, data[20]);
        assertEquals(90, ByteConverter.readDouble(data, 24), 0.0);
        // The fill-to rectangle is stored left, right, top, bottom.
        assertArrayEquals(new double[] {0.1, 0.3, 0.2, 0.4}, new double[] {ByteConverter.readDouble(data, 32), ByteConverter.readDouble(data, 40), ByteConverter.readDouble(data, 48), ByteConverter.readDouble(data, 56)}, 0.0);
        // The stop count is at 64. Each stop is eight colour bytes followed by a double weight, so
        // two stops end at 68 + 2 × 16 = 100.
        assertEquals(2, ByteConverter.readInt(data, 64));
        // The first stop writes 5, three zero bytes, then the colour as 1, 2, 3 and alpha 255. The
        // null second colour is written in another form that starts with 2, 64.
        assertArrayEquals(new byte[] {5, 0, 0, 0, 1, 2, 3, (byte) 255}, java.util.Arrays.copyOfRange(data, 68, 76));
        assertEquals(0, ByteConverter.readDouble(data, 76), 0.0);
        assertArrayEquals(new byte[] {2, 64}, java.util.Arrays.copyOfRange(data, 84, 86));
        assertEquals(1, ByteConverter.readDouble(data, 92), 0.0);

        entry.pathData = null;
        entry.style = new PatternStyle();
        entry.style.kind = "gray125";
        entry.style.foreground = Color.fromArgb(255, 9, 9, 9);
        // With no path data, the pattern style is written instead as a 68-byte body. gray125 puts
        // 17 in the first int and the foreground's 9 at byte 8.
        writer.encode(entry);
        assertEquals(68, writer.data.length);
        assertEquals(17, ByteConverter.readInt(writer.data, 0));
        assertEquals(9, writer.data[8]);
        assertArrayEquals(new byte[] {2, 64}, java.util.Arrays.copyOfRange(writer.data, 12, 14));
        entry.style.kind = "solid";
        // solid changes the first int to 1 and byte 12 to 0, and none leaves byte 4 at 0.
        writer.encode(entry);
        assertEquals(1, ByteConverter.readInt(writer.data, 0));
        assertEquals(0, writer.data[12]);
        entry.style.kind = "none";
        writer.encode(entry);
        assertEquals(0, writer.data[4]);
    }
}
