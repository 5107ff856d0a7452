package app.render.core.graphics.geom;

/**
 * A point in float units that can be moved in place.
 */
public class Point2 {
    private float x;
    private float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * A point at the origin.
     */
    public static Point2 create() {
        return new Point2(0.0F, 0.0F);
    }

    public static boolean sameAs(Point2 a, Point2 b) {
        return a.x == b.x && a.y == b.y;
    }
}
