package app.render;

import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;

/**
 * Draws one preset shape of a layout box on a canvas: the path the shape builds for its adjusted
 * bounds, filled and stroked. The caller sets the geometry, fill and line the box gives.
 */
abstract class ShapeBase {
    Canvas canvas;
    float left;
    float top;
    LayoutBox box;
    ShapeGeometry geometry = new ShapeGeometry();
    FillFormat fill = new FillFormat();
    LineFormat line = new LineFormat();

    ShapeBase(Canvas canvas, float left, float top, LayoutBox box) {
        this.canvas = canvas;
        this.left = left;
        this.top = top;
        this.box = box;
    }

    abstract Path buildPath(Rectangle bounds);

    /**
     * The bounds the path is built for; a shape that needs other bounds changes them.
     */
    Rectangle adjustBounds(Rectangle bounds) {
        return bounds;
    }

    void drawShape(Rectangle bounds) {
        this.canvas.draw(this.fill, this.line, this.buildPath(this.adjustBounds(bounds)));
    }
}
