package app.render;

/**
 * A record of the 2-byte format: a 2-byte type, a 2-byte length and the body.
 */
class Base {
    int recordType;
    private int length;
    byte[] data;

    void setType(int type) {
        this.recordType = type;
    }

    int getType() {
        return this.recordType;
    }

    void setLength(int length) {
        this.length = length;
    }

    int getLength() {
        return this.length;
    }

    byte[] getBytes() {
        return this.data;
    }

    void write(RecordSink sink) {
        this.write(new TextOutput(sink, this.getType()));
    }

    /**
     * Streams the body; records whose body is built while writing override this.
     */
    void write(TextOutput out) {
        if (this.data != null) {
            out.writeBytes(this.data);
        }
        out.endRecord();
    }
}
