package app.render.stream.convert;

import app.render.core.graphics.geom.Bounds;
import app.render.core.graphics.geom.Rectangle;

/**
 * Turns edges into a rectangle.
 */
public class RectConverter {
    /**
     * Edges 10, 20, 50, 80 give x 10, y 20, width 40 and height 60.
     */
    public static Rectangle toRectangle(Bounds bounds) {
        return new Rectangle(bounds.getLeft(), bounds.getTop(), bounds.getRight() - bounds.getLeft(),
                bounds.getBottom() - bounds.getTop());
    }
}
