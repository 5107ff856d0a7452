/*
 * Packs one table part into a record 343 body, with fixed ints at set offsets, one flag byte and
 * then three strings, and hands the body to the sink in a single call.
 */
package app.render;

import app.render.stream.codec.NumberEncoder;

/**
 * Writes record 343 of a table part in the layout RecordParser3 reads: the range, type, id, row
 * counts, flags, six styles, connection id, then name, display name and comment.
 */
class RecordHeaderWriter {
    private Element2 record;

    RecordHeaderWriter(Element2 record) {
        this.record = record;
    }

    void write(RecordSink sink) {
        Element2 e = this.record;
        // The fixed fields fill offsets 0 to 63, and the three strings are sized up front so the
        // body is allocated once.
        byte[] data = new byte[64 + BiffStrings.length(e.name) + BiffStrings.length(e.displayName) + BiffStrings.length(e.comment)];
        NumberEncoder.writeInt(data, 0, e.firstRow);
        NumberEncoder.writeInt(data, 4, e.lastRow);
        NumberEncoder.writeInt(data, 8, e.firstColumn);
        NumberEncoder.writeInt(data, 12, e.lastColumn);
        NumberEncoder.writeInt(data, 16, e.type);
        NumberEncoder.writeInt(data, 20, e.id);
        NumberEncoder.writeInt(data, 24, e.headerRowCount);
        NumberEncoder.writeInt(data, 28, e.totalsRowCount);
        // Only bits 1, 2, 8 and 16 are used, so showTotals with autoExpand gives 17; value 4 and
        // bytes 33 to 35 stay zero from allocation.
        data[32] = (byte) ((e.showTotals ? 1 : 0) | (e.published ? 2 : 0) | (e.insertRowShift ? 8 : 0) | (e.autoExpand ? 16 : 0));
        NumberEncoder.writeInt(data, 36, e.headerStyle);
        NumberEncoder.writeInt(data, 40, e.dataStyle);
        NumberEncoder.writeInt(data, 44, e.totalStyle);
        NumberEncoder.writeInt(data, 48, e.borderStyle);
        NumberEncoder.writeInt(data, 52, e.headerBorderStyle);
        NumberEncoder.writeInt(data, 56, e.totalBorderStyle);
        NumberEncoder.writeInt(data, 60, e.connectionId);
        // writeString returns the offset just past its string, and that offset places the next
        // string.
        int offset = BiffStrings.writeString(data, 64, e.name);
        offset = BiffStrings.writeString(data, offset, e.displayName);
        BiffStrings.writeString(data, offset, e.comment);
        sink.writeRecord(343, data);
    }
}
