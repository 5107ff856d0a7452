package app.render;

import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

/**
 * One path of a drawn geometry with its fill and its pen; either may be null.
 */
class PathEntry {
    Path path;
    Shape paint;
    Pen pen;
    boolean stroked;

    PathEntry(Path path, Shape paint, Pen pen, boolean stroked) {
        this.path = path;
        this.paint = paint;
        this.pen = pen;
        this.stroked = stroked;
    }
}
