package app.render.core.graphics.geom;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;

/**
 * Measures text as a surface of the given size would draw it: on one line, or wrapped into the
 * width of a layout area.
 */
public class TextMeasurer {
    private FontRenderContext context;

    public TextMeasurer(FontRenderContext context) {
        this.context = context;
    }

    public static TextMeasurer create(Size size) {
        BufferedImage surface = new BufferedImage(size.getWidth(), size.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = surface.createGraphics();
        TextMeasurer measurer = new TextMeasurer(graphics.getFontRenderContext());
        graphics.dispose();
        return measurer;
    }

    /**
     * The advance of the text on one line, and the font's line height.
     */
    public Extent measure(String text, Font font) {
        java.awt.Font awtFont = toAwtFont(font);
        float width = (float) awtFont.getStringBounds(text, this.context).getWidth();
        return new Extent(width, awtFont.getLineMetrics(text, this.context).getHeight());
    }

    /**
     * The text broken into lines no wider than the area: the widest line and the height of all
     * lines. The area's height does not limit the result.
     */
    public Extent measure(String text, Font font, Extent layoutArea) {
        AttributedString attributed = new AttributedString(text);
        attributed.addAttribute(TextAttribute.FONT, toAwtFont(font));
        LineBreakMeasurer lines = new LineBreakMeasurer(attributed.getIterator(), this.context);
        float width = 0.0F;
        float height = 0.0F;
        while (lines.getPosition() < text.length()) {
            TextLayout line = lines.nextLayout(layoutArea.getWidth());
            width = Math.max(width, line.getAdvance());
            height += line.getAscent() + line.getDescent() + line.getLeading();
        }
        return new Extent(width, height);
    }

    public static java.awt.Font toAwtFont(Font font) {
        return new java.awt.Font(font.getName(), font.getStyle(), 1).deriveFont(font.getSize());
    }
}
