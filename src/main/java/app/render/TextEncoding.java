package app.render;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text compressed, one byte per character, when every character fits in a byte, else as
 * UTF-16LE.
 */
public class TextEncoding {
    static byte[] encode(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                return text.getBytes(StandardCharsets.UTF_16LE);
            }
        }
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
