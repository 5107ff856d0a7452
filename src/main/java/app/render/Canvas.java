package app.render;

import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;
import java.awt.Graphics2D;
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
     * Draws the text in black from the top-left corner of the box.
     */
    void drawString(String text, Rectangle bounds) {
        this.graphics.setColor(java.awt.Color.BLACK);
        this.graphics.drawString(text, bounds.getX(), bounds.getY() + this.graphics.getFontMetrics().getAscent());
    }
}
