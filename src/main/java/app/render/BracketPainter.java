/*
 * Paints a bracket-like figure inside the shape's bounding box. It draws an ellipse in the right
 * third, plus a closed outline made of two half-ellipse arcs joined by horizontal lines at one
 * sixth and five sixths of the width. The figure is filled with the shape's fill and stroked with
 * its line, each only when that style is set. Canvas state is saved before painting and restored
 * after the content is painted, and the text area is narrowed to the middle half of the box.
 */
package app.render;

import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

class BracketPainter extends ShapeBase2 {
    BracketPainter(Canvas canvas, float xOffset, float yOffset, RenderContext context) {
        super (canvas, xOffset, yOffset, context);
    }

    @Override
    void paint() {
        float x = left;
        float y = top;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        Rectangle bbox = new Rectangle(x, y, width,
                height);

        // The state captured here is put back at the end of paint, so the option set next and
        // anything paintContent changes do not carry over to later drawing.
        GeometryState oldClip = canvas.getState();
        canvas.setOption(4, true);
        Path fillPath = new Path();
        fillPath.addRect(bbox);

        // The fill paint is created against a path of the full bounding rectangle, and that one
        // paint is used for both the oval and the outline fill.
        Shape fillPaint = ShapeFactory
                .createPaint(shape.getFill(), fillPath);

        Pen linePaint = ShapeFactory.createPen(shape
                .getLine());
        if (!shape.getFill().isNone()) {

            // For a 60 by 30 box at x = 0 the right ellipse starts at x = 40 with width 20, and
            // the connecting lines run between x = 50 and x = 10.
            canvas.fillOval(fillPaint, x + 2.0F * width
                    / 3.0F, y, width / 3.0F, height);

            Path fillPath2 = new Path();
            // The outline starts with the right third's arc, beginning at 90 degrees and sweeping
            // 180. It then draws the bottom edge right to left, adds the matching arc on the left
            // third and returns along the top before closing.
            fillPath2.arcTo(x + 2.0F * width / 3.0F, y,
                    width / 3.0F, height, 90.0F, 180.0F);
            fillPath2.lineTo(x + 5.0F * width / 6.0F,
                    y + height, x + width / 6.0F, y
                            + height);
            fillPath2.arcTo(x, y, width / 3.0F, height,
                    90.0F, 180.0F);
            fillPath2.lineTo(x + width / 6.0F, y, x + 5.0F
                    * width / 6.0F, y);

            fillPath2.closeSubpath();
            canvas.fill(fillPaint, fillPath2);
        }

        if (!shape.getLine().isNone()) {
            // The stroke repeats the fill geometry as separate calls, so the right ellipse is
            // outlined both as a full oval and again by its arc.
            canvas.drawOval(linePaint, x + 2.0F * width
                    / 3.0F, y, width / 3.0F, height);
            canvas.drawArc(linePaint, x + 2.0F * width
                    / 3.0F, y, width / 3.0F, height,
                    90.0F, 180.0F);
            canvas.drawLine(linePaint, x + 5.0F * width / 6.0F,
                    y + height, x + width / 6.0F, y
                            + height);
            canvas.drawArc(linePaint, x, y, width / 3.0F,
                    height, 90.0F, 180.0F);
            canvas.drawLine(linePaint, x + width / 6.0F, y, x
                    + 5.0F * width / 6.0F, y);
        }

        // Content is painted before the saved state is restored, so it is drawn with the canvas
        // option set above still in effect.
        super.paintContent();

        canvas.setState(oldClip);
    }

    private Rectangle leftHalf(Rectangle input) {
        // Text bounds start a sixth of the width in and span half of it; a clip 60 wide at x = 0
        // becomes x = 10, width 30, leaving the two bracket ends clear.
        float x = input.getX() + input.getWidth()
                / 6.0F;
        float y = input.getY();
        float width = input.getWidth() / 2.0F;
        float height = input.getHeight();
        return new Rectangle(x, y, width, height);
    }

    @Override
    void setTextBounds(Rectangle clip) {
        super.setTextBounds(leftHalf(clip));
    }

}
