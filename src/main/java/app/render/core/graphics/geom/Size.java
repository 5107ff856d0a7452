/*
 * Holds an integer width and height that cannot change after construction, since no setters exist.
 */
package app.render.core.graphics.geom;

/**
 * A width and a height.
 */
public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
