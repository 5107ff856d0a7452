package app.render;

import app.render.common.core.shapes.ColorFill;
import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

/**
 * Fills and pens for a shape's fill and line formats; none for a format without a colour.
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
}
