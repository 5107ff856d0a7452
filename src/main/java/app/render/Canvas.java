package app.render;

import app.render.common.core.shapes.ColorFill;
import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.Bitmap;
import app.render.core.graphics.geom.Extent;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.TextMeasurer;
import app.render.core.graphics.geom.paint.Path;
import app.render.gfx.core.model.path.Transform;
import app.render.platform.draw.Pen;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * A render context that also draws ellipses, arcs, lines and text.
 */
public class Canvas extends RenderContext {
    Canvas(Graphics2D graphics) {
        super(graphics);
    }

    void fillOval(Shape brush, float x, float y, float width, float height) {
        this.graphics.setPaint(brush.getPaint());
        this.graphics.fill(new Ellipse2D.Float(x, y, width, height));
    }

    void drawOval(Pen pen, float x, float y, float width, float height) {
        this.usePen(pen);
        this.graphics.draw(new Ellipse2D.Float(x, y, width, height));
    }

    /**
     * Angles as Path.arcTo takes them: degrees clockwise from the x axis.
     */
    void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        Path arc = new Path();
        arc.arcTo(x, y, width, height, startAngle, sweepAngle);
        this.draw(pen, arc);
    }

    void drawLine(Pen pen, float x1, float y1, float x2, float y2) {
        this.usePen(pen);
        this.graphics.draw(new Line2D.Float(x1, y1, x2, y2));
    }

    void drawLine(Pen pen, Point2 from, Point2 to) {
        this.drawLine(pen, from.getX(), from.getY(), to.getX(), to.getY());
    }

    /**
     * Fills the shape's box with its fill and outlines it with its line.
     */
    void draw(DrawingShape shape) {
        Path path = new Path();
        path.addRect(shape.getBounds());
        this.draw(shape.getFill(), shape.getLine(), path);
    }

    /**
     * Fills the path with the fill and strokes it with the line; one without a colour is left out.
     */
    void draw(FillFormat fill, LineFormat line, Path path) {
        Shape brush = ShapeFactory.createPaint(fill, path);
        if (brush != null) {
            this.fill(brush, path);
        }
        Pen pen = ShapeFactory.createPen(line);
        if (pen != null) {
            this.draw(pen, path);
        }
    }

    /**
     * Draws the src part of the image scaled into dst. Mode 2 and 4 smooth it as setOption does,
     * other modes take the nearest pixel.
     */
    void drawImage(Bitmap image, Rectangle dst, Rectangle src, int mode) {
        this.graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, mode == 2 || mode == 4
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        this.graphics.drawImage(image.getImage(), Math.round(dst.getX()), Math.round(dst.getY()),
                Math.round(dst.getX() + dst.getWidth()), Math.round(dst.getY() + dst.getHeight()),
                Math.round(src.getX()), Math.round(src.getY()), Math.round(src.getX() + src.getWidth()),
                Math.round(src.getY() + src.getHeight()), null);
    }

    /**
     * Draws the text in black from the top-left corner of the box.
     */
    void drawString(String text, Rectangle bounds) {
        this.graphics.setColor(java.awt.Color.BLACK);
        this.graphics.drawString(text, bounds.getX(), bounds.getY() + this.graphics.getFontMetrics().getAscent());
    }

    /**
     * Draws the text in the font and fill from the top-left corner of the box.
     */
    void drawString(String text, Font font, ColorFill fill, Rectangle bounds) {
        this.graphics.setFont(TextMeasurer.toAwtFont(font));
        this.graphics.setPaint(fill.getPaint());
        this.graphics.drawString(text, bounds.getX(), bounds.getY() + this.graphics.getFontMetrics().getAscent());
    }

    /**
     * The advance of the text on one line, and the font's line height, as this canvas draws them.
     */
    Extent measure(String text, Font font) {
        return new TextMeasurer(this.graphics.getFontRenderContext()).measure(text, font);
    }

    /**
     * Replaces the canvas transform.
     */
    void setTransform(Transform transform) {
        this.graphics.setTransform(transform.toAffineTransform());
    }
}
