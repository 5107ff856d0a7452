package app.render;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text as UTF-16LE, two bytes per character.
 */
class TextCodec {
    private static final TextCodec INSTANCE = new TextCodec();

    static TextCodec getInstance() {
        return INSTANCE;
    }

    byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }
}
