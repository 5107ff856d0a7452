package app.render;

/**
 * Writes a string body: a flag byte, 1 when the characters are UTF-16LE and 0 when compressed to
 * one byte each, then the characters. An empty string writes nothing.
 */
class StringCodec {
    static int encodedLength(String text) {
        return text.length() == 0 ? 0 : 1 + TextEncoding.encode(text).length;
    }

    /**
     * Returns the number of bytes written.
     */
    static int writeString(byte[] data, int offset, String text) {
        byte[] encoded = TextEncoding.encode(text);
        data[offset] = (byte) (encoded.length == text.length() ? 0 : 1);
        System.arraycopy(encoded, 0, data, offset + 1, encoded.length);
        return 1 + encoded.length;
    }
}
