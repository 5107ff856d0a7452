/*
 * Tests the exact bytes of small record classes. Either the record writes a little-endian short
 * type, a short body length and its body to a RecordSink, or the test reads the record's data
 * array directly. Values are compared byte by byte, or read back with ByteConverter at fixed
 * offsets. The tests also cover conversions behind these bodies: width scaling, dates in the 1900
 * and 1904 systems, and strings stored as a length, a flag byte and either single-byte or UTF-16
 * characters.
 */
package app.render;

import app.render.common.util.ByteConverter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SizedRecordsTest {
    /**
     * Each int is cast to a byte, so values above 127 such as 0xBC can be written plainly.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /**
     * Returns everything the record writes, with its four-byte type and length header.
     */
    private static byte[] written(Base record) {
        RecordSink sink = new RecordSink();
        record.write(sink);
        return sink.toByteArray();
    }

    @Test
    public void recordsWriteTypeLengthAndBody() {
        RecordSink sink = new RecordSink();
        new ThreeIntRecord(1, 2, 3).write(sink);
        // Type 0x0201 gives bytes 1, 2 and length 6, then the three shorts follow, each low byte
        // first.
        assertArrayEquals(bytes(1, 2, 6, 0, 1, 0, 2, 0, 3, 0), sink.toByteArray());
        assertArrayEquals(bytes(161, 0, 0, 0), written(new EmptyRecord()));

        RangeList scenarios = new RangeList();
        scenarios.count = 2;
        scenarios.firstIndex = 1;
        scenarios.lastIndex = 0;
        Entry range = new Entry();
        range.firstRow = 3;
        range.lastRow = 4;
        range.firstColumn = 5;
        range.lastColumn = 6;
        scenarios.ranges = new ArrayList(Arrays.asList(range));
        // Type 174 with length 16: count 2, first index 1, last index 0, a range count of 1, then
        // the four range shorts. That is 8 fixed bytes plus 8 per range, so with no ranges the
        // length is 8.
        assertArrayEquals(bytes(174, 0, 16, 0, 2, 0, 1, 0, 0, 0, 1, 0, 3, 0, 4, 0, 5, 0, 6, 0), written(new CellRangeRecord(scenarios)));
        scenarios.ranges = null;
        assertEquals(8, new CellRangeRecord(scenarios).getLength());

        BoundsRecord bounds = new BoundsRecord();
        bounds.write(7, (byte) 1, 8, (byte) 2, true);
        // Packs row 7 as a short, a byte of 1 with a zero pad, column 8 as a short, a byte of 2,
        // and the flag true as 1.
        assertArrayEquals(bytes(7, 0, 1, 0, 8, 0, 2, 1), bounds.data);
        assertArrayEquals(bytes(0xC1, 1, 0, 0, 5, 0, 0, 0), new ConfigRecord(5).data);
    }

    @Test
    public void scaledValueRecordConvertsWidthsPiecewise() {
        // Width 2 gives 2 × 256 = 512, and the second argument adds on top (515). Width 0.5 with
        // 10 gives 133 rather than 128 + 10, and a negative width gives 0.
        assertEquals(512, ByteConverter.readShort(new ScaledValueRecord(2, 0).data, 0));
        assertEquals(515, ByteConverter.readShort(new ScaledValueRecord(2, 3).data, 0));
        assertEquals(133, ByteConverter.readShort(new ScaledValueRecord(0.5, 10).data, 0));
        assertEquals(0, ByteConverter.readShort(new ScaledValueRecord(-1, 10).data, 0));
    }

    @Test
    public void controlPropertiesConvertDatesInBothSystems() {
        FormatSource axis = new FormatSource();
        axis.owner = new DocumentHandle();
        axis.owner.workbook = new Workbook();
        axis.categoryType = 2;
        axis.baseUnit = 1;
        axis.autoMajorUnit = true;
        axis.autoMinorUnit = true;
        axis.autoMaximum = true;
        axis.minimum = new Encoding(1910, 3, 1, 0, 0, 0);
        byte[] data = new ControlPropertiesRecord(axis).data;
        // Months since January 1900; the base unit leaves automatic, so its flag bit goes too.
        assertEquals(10 * 12 + 2, ByteConverter.readShort(data, 0));
        // Byte 0x0C holds the base unit 1, and byte 0x10 holds the flags of the auto settings made
        // above.
        assertEquals(1, data[0x0C]);
        assertEquals(0x5E & 0xFF, data[0x10] & 0xFF);
        axis.owner.workbook.getSettings().getCalculationSettings().date1904 = true;
        // In the 1904 system the months count from January 1904: 1910-03 gives 6 × 12 + 2 = 74.
        assertEquals(6 * 12 + 2, ByteConverter.readShort(new ControlPropertiesRecord(axis).data, 0));

        axis.baseUnit = 0;
        axis.autoBaseUnit = true;
        axis.minimum = new Encoding(1904, 1, 2, 12, 0, 0);
        // With base unit 0 the value counts days. In the 1904 system, 2 January 1904 at noon is
        // day 1, and the half day does not fit in the short.
        assertEquals(1, ByteConverter.readShort(new ControlPropertiesRecord(axis).data, 0));
        axis.owner.workbook.getSettings().getCalculationSettings().date1904 = false;
        axis.minimum = new Encoding(1900, 3, 1, 0, 0, 0);
        // The 1900 system counts a day for 29 February 1900, so 1 March 1900 is day 61.
        // Converter.toDate maps 61 back to March 1900, and 61.5 to noon.
        assertEquals(61, ByteConverter.readShort(new ControlPropertiesRecord(axis).data, 0));
        assertEquals(1900, Converter.toDate(61, false).getYear());
        assertEquals(3, Converter.toDate(61.5, false).getMonth());
        assertEquals(12, Converter.toDate(61.5, false).getHour());

        axis.categoryType = 0;
        axis.autoMajorUnit = false;
        axis.majorUnitScale = 2;
        axis.majorUnit = 5.9;
        axis.crossType = 2;
        axis.crossesAt = 3;
        axis.minimum = Double.valueOf(-4);
        data = new ControlPropertiesRecord(axis).data;
        // For a value axis, major unit 5.9 is stored as 5 at byte 4, its scale 2 at byte 6,
        // minimum -4 at offset 0, and crosses-at 3 at byte 0x0E.
        assertEquals(5, data[4]);
        assertEquals(2, data[6]);
        assertEquals(-4, ByteConverter.readShort(data, 0));
        assertEquals(3, data[0x0E]);
        assertEquals(0xAA, data[0x10] & 0xFF);
    }

    @Test
    public void nameRecordsWriteRangesAndStrings() {
        Record protectedRange = new Record();
        Entry range = new Entry();
        range.firstRow = 1;
        range.lastRow = 2;
        range.firstColumn = 3;
        range.lastColumn = 4;
        protectedRange.entries = new ArrayList(Arrays.asList(range));
        protectedRange.name = "ab";
        protectedRange.kind = 0xBEEF;
        protectedRange.data = bytes(9);
        NameRecordWriter writer = new NameRecordWriter();
        writer.writeRecord(protectedRange);
        byte[] data = written(writer);
        // Type 2152 with length 51: 27 fixed bytes, 8 for the range, 11 more up to and including
        // the string flag, 4 for two UTF-16 characters, and 1 data byte.
        assertEquals(2152, ByteConverter.readShort(data, 0));
        assertEquals(27 + 8 + 11 + 4 + 1, ByteConverter.readShort(data, 2));
        byte[] body = writer.data;
        // The body opens with its own type 0x0868 = 2152. The range count is at offset 19 and the
        // range at 27 to 35.
        assertArrayEquals(bytes(104, 8), Arrays.copyOf(body, 2));
        assertEquals(1, ByteConverter.readShort(body, 19));
        assertArrayEquals(bytes(1, 0, 2, 0, 3, 0, 4, 0), Arrays.copyOfRange(body, 27, 35));
        assertEquals(1, body[35]);
        assertEquals(0xBEEF, ByteConverter.readUnsignedShort(body, 39));
        assertEquals(2, ByteConverter.readShort(body, 43));
        assertArrayEquals(bytes(1, 'a', 0, 'b', 0, 9), Arrays.copyOfRange(body, 45, 51));

        NamePacket packet = new NamePacket();
        packet.setName("ab");
        assertArrayEquals(bytes(2, 0, 0, 'a', 'b'), packet.data);
        packet.setName("\u4e00");
        assertArrayEquals(bytes(1, 0, 1, 0, 0x4e), packet.data);

        NamedEntry entry = new NamedEntry();
        entry.name = "n\u4e00";
        entry.id = bytes(7, 7);
        entry.code = 5;
        PacketEncoder encoder = new PacketEncoder();
        encoder.encode(entry);
        assertEquals(25, encoder.getLength());
        assertArrayEquals(bytes(2, 8, 7, 7), Arrays.copyOf(encoder.data, 4));
        assertEquals(2, ByteConverter.readShort(encoder.data, 16));
        assertArrayEquals(bytes(1, 'n', 0, 0, 0x4e, 5, 0), Arrays.copyOfRange(encoder.data, 18, 25));
        entry.name = "";
        encoder.encode(entry);
        // An empty name writes no flag or characters, so the code moves up to offset 18.
        assertEquals(5, ByteConverter.readShort(encoder.data, 18));
    }

    @Test
    public void textRecordsCarryTheirString() {
        TextRecord text = new TextRecord();
        text.setText("ab");
        // Type 0x0858, then 0x12 and zero bytes, then length 2, flag 1 and UTF-16 text.
        // StringRecord3 writes the same type with length 7: the length short, flag and four
        // character bytes.
        assertArrayEquals(bytes(0x58, 8, 0x12, 0, 0, 0, 2, 1, 'a', 0, 'b', 0), text.data);
        assertArrayEquals(bytes(0x58, 8, 7, 0, 2, 0, 1, 'x', 0, 'y', 0), written(new StringRecord3("xy")));
    }

    @Test
    public void flagAndSeriesRecordsFollowTheirCodes() {
        FlagRecord2 flags = new FlagRecord2();
        flags.setPriority(5);
        // Priority 5 gives bytes 1, 2. Category 30 gives 1, 0, and category 55 gives 0, 1.
        assertArrayEquals(bytes(1, 2), flags.data);
        flags = new FlagRecord2();
        flags.setCategory(30);
        assertArrayEquals(bytes(1, 0), flags.data);
        flags = new FlagRecord2();
        flags.setCategory(55);
        assertArrayEquals(bytes(0, 1), flags.data);

        SeriesRecord series = new SeriesRecord();
        series.setup((byte) 9);
        // Each code gives its own body size: 9 gives 12 bytes, 14 gives 24 with the code at byte
        // 5, and 1 gives 20 with 3 at byte 6.
        assertEquals(12, series.data.length);
        series.setup((byte) 14);
        assertEquals(24, series.data.length);
        assertEquals(14, series.data[5]);
        series.setup((byte) 1);
        assertEquals(20, series.data.length);
        assertEquals(3, series.data[6]);
    }

    @Test
    public void packetWriterWrapsAnotherRecord() {
        PacketWriter packet = new PacketWriter();
        packet.addText("a");
        assertEquals(18, packet.getLength());
        // A 0x0851 record wraps a whole TextRecord, header included: type 0x0858, length 10, then
        // its ten body bytes, 18 bytes in all.
        assertArrayEquals(bytes(0x51, 8, 0, 0, 0x58, 8, 10, 0, 0x58, 8, 0x12, 0, 0, 0, 1, 1, 'a', 0), packet.data);

        // A negative index is rejected with false. Index 3 gives type 0x1026, a length of 2 and
        // the index at offset 4.
        assertFalse(packet.addIndex(null, -1));
        assertTrue(packet.addIndex(null, 3));
        assertEquals(12, packet.getLength());
        assertArrayEquals(bytes(0x26, 0x10, 2, 0, 3, 0), Arrays.copyOfRange(packet.data, 4, 10));

        packet.setDefaults();
        // Each call rewrites the packet, and the type at offset 4 shows which defaults it holds.
        assertEquals(0x1033, ByteConverter.readShort(packet.data, 4));
        packet.setAltDefaults();
        assertEquals(0x1034, ByteConverter.readShort(packet.data, 4));
        packet.addEnd();
        assertEquals(20, packet.getLength());
        assertEquals(12, packet.data[12]);

        ParentRecord font = new ParentRecord();
        font.name = "F";
        packet.addLabel(font);
        assertEquals(19, ByteConverter.readShort(packet.data, 4));
        assertEquals(7, ByteConverter.readShort(packet.data, 6));

        StyleRef style = new StyleRef();
        style.format = new CellFormat();
        style.format.mode = 1;
        style.format.format = "";
        RecordSink sink = new RecordSink();
        // Mode 1 with an empty format writes nothing to the sink.
        packet.addFormat(style, new RelContext(), sink);
        assertEquals(0, sink.size());
        style.format.mode = 3;
        style.format.value = Double.valueOf(1);
        // With mode 3 a 2129 record is written first, eight bytes with its header, so the 267
        // parameter record starts at offset 8.
        packet.addFormat(style, new RelContext(), sink);
        byte[] out = sink.toByteArray();
        assertEquals(2129, ByteConverter.readShort(out, 0));
        assertEquals(267, ByteConverter.readShort(out, 8));

        RelContext rels = new RelContext();
        SheetInfo sheet = new SheetInfo();
        // The first SheetInfo takes the first number, so the tested sheet gets '2'. Adding the
        // same sheet again keeps '2' instead of taking a new number.
        packet.addSheetRels(new SheetInfo(), rels);
        packet.addSheetRels(sheet, rels);
        assertEquals('2', packet.data[8 + 4 + 6]);
        packet.addSheetRels(sheet, rels);
        assertEquals('2', packet.data[8 + 4 + 6]);
    }

    @Test
    public void dataBlockWritesHeaderFooterAndChunks() {
        DataBlock block = new DataBlock();
        RecordSink sink = new RecordSink();
        block.writeChunks(sink);
        block.write(sink);
        // With no chunks, writeChunks writes nothing. write still emits 0x01AF and 0x01BC, each
        // with two zero bytes.
        assertArrayEquals(bytes(0xAF, 1, 2, 0, 0, 0, 0xBC, 1, 2, 0, 0, 0), sink.toByteArray());

        block.setHeader(bytes(1, 2, 3));
        block.getChunks().add(bytes(4));
        block.getChunks().add(bytes(5, 6));
        sink = new RecordSink();
        block.write(sink);
        block.writeChunks(sink);
        // The header replaces the two zero bytes of 0x01AF, and each chunk becomes its own 0x0864
        // record.
        assertArrayEquals(bytes(0xAF, 1, 3, 0, 1, 2, 3, 0xBC, 1, 2, 0, 0, 0, 0x64, 8, 1, 0, 4, 0x64, 8, 2, 0, 5, 6), sink.toByteArray());
    }
}
