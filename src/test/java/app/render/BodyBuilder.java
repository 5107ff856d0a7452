package app.render;

import java.io.ByteArrayOutputStream;

/**
 * Lays out a record body little-endian; strings are a 4-byte count and UTF-16LE characters,
 * null the count -1 alone.
 */
class BodyBuilder {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    BodyBuilder b(int value) {
        this.out.write(value);
        return this;
    }

    BodyBuilder s(int value) {
        return b(value).b(value >> 8);
    }

    BodyBuilder i(int value) {
        return s(value).s(value >> 16);
    }

    BodyBuilder d(double value) {
        long bits = Double.doubleToLongBits(value);
        return i((int) bits).i((int) (bits >>> 32));
    }

    BodyBuilder t(String text) {
        if (text == null) {
            return i(-1);
        }
        i(text.length());
        for (int k = 0; k < text.length(); k++) {
            s(text.charAt(k));
        }
        return this;
    }

    byte[] bytes() {
        return this.out.toByteArray();
    }
}
