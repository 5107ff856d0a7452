package app.render;

import app.render.common.util.ByteConverter;

/**
 * A record of the variable-length format: its type and body bytes, written to a RecordSink.
 */
class BaseRecord extends Base {
    int maxSize;

    BaseRecord() {
    }

    BaseRecord(int recordType) {
        this.recordType = recordType;
    }

    /**
     * The body's length, as when the record is wrapped in another.
     */
    @Override
    int getLength() {
        return this.data.length;
    }

    void writeTo(RecordSink sink) {
        sink.writeRecord(this.recordType, this.data);
    }

    /**
     * Writes a record with no body.
     */
    static void writeOp(int type, RecordSink sink) {
        sink.writeRecord(type, new byte[0]);
    }

    /**
     * Writes a record whose body is the low byteCount bytes of value.
     */
    static void writeOp(int type, int value, int byteCount, RecordSink sink) {
        byte[] body = new byte[byteCount];
        System.arraycopy(ByteConverter.toBytes(value), 0, body, 0, byteCount);
        sink.writeRecord(type, body);
    }

    /**
     * Writes an 8-byte colour at offset: a flag byte (bit 0 set when the RGB bytes are valid, the
     * colour kind above it: 1 indexed, 2 RGB), the palette index, a 2-byte tint, then red, green,
     * blue and alpha. No colour writes the index defaultIndex.
     */
    static void writeRef(byte[] buf, int offset, Color color, int defaultIndex, DocumentHandle context) {
        if (color == null) {
            buf[offset] = 1 << 1;
            buf[offset + 1] = (byte) defaultIndex;
            return;
        }
        buf[offset] = 1 | 2 << 1;
        buf[offset + 4] = color.getRed();
        buf[offset + 5] = color.getGreen();
        buf[offset + 6] = color.getBlue();
        buf[offset + 7] = color.getAlpha();
    }
}
