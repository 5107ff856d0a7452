package app.render;

import java.util.ArrayList;

/**
 * Splits the bytes of a RecordSink back into records, to check what a writer wrote.
 */
class RecordStream {
    final ArrayList<Integer> types = new ArrayList<>();
    final ArrayList<byte[]> bodies = new ArrayList<>();
    private int pos;

    RecordStream(byte[] data) {
        while (this.pos < data.length) {
            int type = readNumber(data);
            byte[] body = new byte[readNumber(data)];
            System.arraycopy(data, this.pos, body, 0, body.length);
            this.pos += body.length;
            this.types.add(type);
            this.bodies.add(body);
        }
    }

    private int readNumber(byte[] data) {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = data[this.pos++] & 0xff;
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    static RecordStream of(BaseRecord record) {
        RecordSink sink = new RecordSink();
        record.writeTo(sink);
        return new RecordStream(sink.toByteArray());
    }

    byte[] body(int index) {
        return this.bodies.get(index);
    }
}
