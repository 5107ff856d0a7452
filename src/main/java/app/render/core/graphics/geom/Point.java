package app.render.core.graphics.geom;

/**
 * A point in whole units. Either coordinate may hold a guide reference instead of a value.
 */
public class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }
}
