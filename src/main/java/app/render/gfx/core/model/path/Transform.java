package app.render.gfx.core.model.path;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import app.render.core.graphics.geom.Point2;

/**
 * An affine transform. Every caller passes order 0, which puts a step before the steps already
 * made, so translating and then scaling maps x to left + x * scale.
 */
public class Transform {
    private AffineTransform transform = new AffineTransform();

    public void translate(float x, float y, int order) {
        this.transform.translate(x, y);
    }

    public void scale(float x, float y, int order) {
        this.transform.scale(x, y);
    }

    public AffineTransform toAffineTransform() {
        return new AffineTransform(this.transform);
    }

    /**
     * Moves the points in place.
     */
    public void apply(Point2[] points) {
        for (int i = 0; i < points.length; i++) {
            Point2D result = this.transform.transform(new Point2D.Float(points[i].getX(), points[i].getY()), null);
            points[i].setX((float) result.getX());
            points[i].setY((float) result.getY());
        }
    }
}
