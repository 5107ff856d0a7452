package app.render;

import app.render.stream.codec.NumberEncoder;

/**
 * Writes record 349, a column's Header, in the layout RecordParser3.parseHeader reads: id, flag
 * bit 1 at 4, type at 8, text at 12.
 */
class ValueWriter {
    private Header value;

    ValueWriter(Header value) {
        this.value = value;
    }

    void write(RecordSink sink) {
        byte[] data = new byte[12 + BiffStrings.length(this.value.text)];
        NumberEncoder.writeInt(data, 0, this.value.id);
        data[4] = (byte) (this.value.flag ? 2 : 0);
        data[8] = (byte) this.value.type;
        BiffStrings.writeString(data, 12, this.value.text);
        sink.writeRecord(349, data);
    }
}
