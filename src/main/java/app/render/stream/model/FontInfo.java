package app.render.stream.model;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * The metrics of one font face, for any size in points.
 */
public class FontInfo {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, true);
    private Font font;

    public FontInfo(String name, int style) {
        this.font = new Font(name, style, 1);
    }

    /**
     * The advance of the text at the size, in points.
     */
    public float advance(String text, float size) {
        return (float) this.font.deriveFont(size).getStringBounds(text, CONTEXT).getWidth();
    }

    /**
     * From the top of a line to its baseline, at the size.
     */
    public float ascent(float size) {
        return this.lineMetrics(size).getAscent();
    }

    /**
     * Ascent, descent and leading together, at the size.
     */
    public float height(float size) {
        return this.lineMetrics(size).getHeight();
    }

    private LineMetrics lineMetrics(float size) {
        return this.font.deriveFont(size).getLineMetrics("a", CONTEXT);
    }
}
