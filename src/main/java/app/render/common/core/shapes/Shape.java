package app.render.common.core.shapes;

import app.render.RenderContext;
import app.render.core.graphics.geom.paint.Path;

/**
 * A fill: the Java 2D paint it draws with and, once a renderer binds it, the path it fills there.
 */
public class Shape {
    private final java.awt.Paint paint;
    private RenderContext target;
    private Path path;

    public Shape(java.awt.Paint paint) {
        this.paint = paint;
    }

    public java.awt.Paint getPaint() {
        return this.paint;
    }

    public void bind(RenderContext target, Path path) {
        this.target = target;
        this.path = path;
    }

    /**
     * Fills the bound path on the bound renderer.
     */
    public void render() {
        this.target.fill(this, this.path);
    }
}
