package app.render;

/**
 * Reads a record stream: each record is its type, then its body length, both in groups of 7 bits
 * with the high bit set on every byte but the last, then the body (the framing RecordSink
 * writes). After an end tag with no body, callers skip its one zero length byte.
 */
class Reader {
    private final byte[] data;
    private int position;

    Reader(byte[] data) {
        this.data = data;
    }

    int readTag() {
        return this.readNumber();
    }

    int readSize() {
        return this.readNumber();
    }

    /**
     * Reads the length, then that many body bytes.
     */
    byte[] readBytes() {
        byte[] body = new byte[this.readSize()];
        System.arraycopy(this.data, this.position, body, 0, body.length);
        this.position += body.length;
        return body;
    }

    /**
     * Moves by count bytes; a negative count moves back.
     */
    void skip(long count) {
        this.position += (int) count;
    }

    /**
     * Reads the current record's length and returns where the record ends, for seek to move
     * there past its body.
     */
    int position() {
        int size = this.readSize();
        return this.position + size;
    }

    void seek(int position) {
        this.position = position;
    }

    // The readers of this tree name the same three steps differently.
    int next() {
        return this.readTag();
    }

    int nextId() {
        return this.readTag();
    }

    int nextRecord() {
        return this.readTag();
    }

    int nextRecordId() {
        return this.readTag();
    }

    int readRecordId() {
        return this.readTag();
    }

    int readRecordType() {
        return this.readTag();
    }

    int readLength() {
        return this.readSize();
    }

    int readRecordLength() {
        return this.readSize();
    }

    int recordSize() {
        return this.readSize();
    }

    byte[] readBlock() {
        return this.readBytes();
    }

    byte[] readData() {
        return this.readBytes();
    }

    byte[] readRecord() {
        return this.readBytes();
    }

    private int readNumber() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = this.data[this.position++] & 0xff;
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
