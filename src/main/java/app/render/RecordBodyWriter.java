package app.render;

import app.render.stream.codec.NumberEncoder;

/**
 * Writes record 347 for a table part's column in the layout RecordParser3 reads: id, type, three
 * styles and field id, then key, name and value text.
 */
class RecordBodyWriter {
    private Element2 record;

    RecordBodyWriter(Element2 record) {
        this.record = record;
    }

    void write(RecordSink sink) {
        EntryInfo c = this.record.getData();
        byte[] data = new byte[24 + BiffStrings.length(c.key) + BiffStrings.length(c.getName()) + BiffStrings.length(c.text)];
        NumberEncoder.writeInt(data, 0, c.id);
        NumberEncoder.writeInt(data, 4, c.type);
        NumberEncoder.writeInt(data, 8, c.headerStyle);
        NumberEncoder.writeInt(data, 12, c.dataStyle);
        NumberEncoder.writeInt(data, 16, c.totalStyle);
        NumberEncoder.writeInt(data, 20, c.fieldId);
        int offset = BiffStrings.writeString(data, 24, c.key);
        offset = BiffStrings.writeString(data, offset, c.getName());
        BiffStrings.writeString(data, offset, c.text);
        sink.writeRecord(347, data);
    }
}
