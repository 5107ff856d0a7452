package app.render.stream.model;

/**
 * One character of a text, by its code point.
 */
public class Glyph {
    public int code;

    public Glyph(int code) {
        this.code = code;
    }
}
