package app.render;

import java.io.ByteArrayOutputStream;

/**
 * One 2-byte-format record being streamed into a sink: the body grows until endRecord writes the
 * type, the body's length and the body.
 */
class TextOutput {
    private final RecordSink sink;
    private final int type;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    TextOutput(RecordSink sink, int type) {
        this.sink = sink;
        this.type = type;
    }

    void writeBytes(byte[] bytes) {
        this.body.write(bytes, 0, bytes.length);
    }

    /**
     * Writes a string as its 2-byte character count, a flag byte 1 and UTF-16LE characters.
     */
    void writeText(String text) {
        this.body.write(text.length());
        this.body.write(text.length() >> 8);
        this.body.write(1);
        this.writeBytes(TextCodec.getInstance().encode(text));
    }

    void endRecord() {
        this.sink.writeShort(this.type);
        this.sink.writeShort(this.body.size());
        this.sink.writeBytes(this.body.toByteArray());
    }
}
