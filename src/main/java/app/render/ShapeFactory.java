package app.render;

import app.render.common.core.shapes.ColorFill;
import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

/**
 * Fills and pens for a shape's fill and line formats, none for a format without a colour; and
 * the bounds of turned boxes.
 */
class ShapeFactory {
    /**
     * A fill format holds one colour, so the fill is the same over the whole path.
     */
    static Shape createPaint(FillFormat fill, Path path) {
        return fill.isNone() ? null : new ColorFill(fill.getColor());
    }

    static Pen createPen(LineFormat line) {
        return line.isNone() ? null : new Pen(line.getColor(), line.getWidth());
    }

    /**
     * The bounding box of the rectangle turned by rotation degrees about its centre: 10 by 4 at 90
     * gives 4 by 10 about the same centre.
     */
    static Rectangle createShape(Rectangle rect, int rotation) {
        double angle = Math.toRadians(rotation);
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        float width = (float) (rect.getWidth() * cos + rect.getHeight() * sin);
        float height = (float) (rect.getWidth() * sin + rect.getHeight() * cos);
        float cx = rect.getX() + rect.getWidth() / 2.0F;
        float cy = rect.getY() + rect.getHeight() / 2.0F;
        return new Rectangle(cx - width / 2.0F, cy - height / 2.0F, width, height);
    }
}
