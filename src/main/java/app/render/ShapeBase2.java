package app.render;

import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.core.graphics.geom.paint.Path;

/**
 * Paints one preset shape on a canvas: the shape model's outline, filled and stroked, then its
 * text. The caller sets the model in shape and runs the hook its painter overrides.
 */
abstract class ShapeBase2 {
    Canvas canvas;
    RenderContext graphics;
    float left;
    float top;
    DrawingShape shape;
    Rectangle textBounds;

    ShapeBase2(Canvas canvas, float x, float y, RenderContext graphics) {
        this.canvas = canvas;
        this.left = x;
        this.top = y;
        this.graphics = graphics;
    }

    void buildShape() {
        this.paint();
    }

    void update() {
        this.paint();
    }

    /**
     * Fills and strokes the outline that layoutRects gives for the shape's box, then draws the text.
     */
    void paint() {
        Path path = this.layoutRects(this.shape.getBounds());
        // an outline is closed even when its points are given open
        path.closeSubpath();
        GeometryState state = this.canvas.getState();
        this.canvas.draw(this.shape.getFill(), this.shape.getLine(), path);
        this.paintContent();
        this.canvas.setState(state);
    }

    /**
     * The outline of the shape in bounds: the box itself unless a painter shapes it.
     */
    Path layoutRects(Rectangle bounds) {
        Path path = new Path();
        path.addRect(bounds);
        return path;
    }

    void setTextBounds(Rectangle bounds) {
        this.textBounds = bounds;
    }

    /**
     * Draws the shape's text in the text bounds, or in the shape's box while none are set.
     */
    void paintContent() {
        if (this.shape.getText() == null) {
            return;
        }
        this.canvas.drawString(this.shape.getText(), this.textBounds != null ? this.textBounds : this.shape.getBounds());
    }
}
