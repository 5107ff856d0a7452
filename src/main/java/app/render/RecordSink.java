package app.render;

import java.io.ByteArrayOutputStream;

/**
 * Collects written records. A BaseRecord is its type, then its body length, both in groups of
 * 7 bits with the high bit set on every byte but the last, then the body; type 447 with a 3-byte
 * body is BF 03 03 and the three bytes. A Base record is a 2-byte type, a 2-byte length and the
 * body.
 */
public class RecordSink extends ByteArrayOutputStream {
    void writeRecord(int type, byte[] data) {
        writeNumber(type);
        writeNumber(data.length);
        write(data, 0, data.length);
    }

    /**
     * Writes the low 2 bytes of value, low byte first.
     */
    void writeShort(int value) {
        write(value);
        write(value >> 8);
    }

    private void writeNumber(int value) {
        while (value >= 0x80) {
            write(value & 0x7f | 0x80);
            value >>>= 7;
        }
        write(value);
    }
}
