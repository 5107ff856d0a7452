/*
 * Splits a string into glyphs, one per Unicode code point, through one shared instance.
 */
package app.render.stream.model;

/**
 * Splits text into its characters; a surrogate pair is one character.
 */
public class GlyphSplitter {
    private static GlyphSplitter instance = new GlyphSplitter();

    public static GlyphSplitter getInstance() {
        return instance;
    }

    public Glyph[] split(String text) {
        Glyph[] glyphs = new Glyph[text.codePointCount(0, text.length())];
        int index = 0;
        for (int i = 0; i < glyphs.length; i++) {
            int code = text.codePointAt(index);
            glyphs[i] = new Glyph(code);
            // A surrogate pair takes two chars but makes one glyph, so "a" followed by a character
            // outside the basic plane gives 2 glyphs from 3 chars.
            index += Character.charCount(code);
        }
        return glyphs;
    }
}
