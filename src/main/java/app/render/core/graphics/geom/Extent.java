/*
 * Holds a width and a height set once at construction and only read afterwards; neither is
 * checked.
 */
package app.render.core.graphics.geom;

/**
 * The size a piece of text takes.
 */
public class Extent {
    private float width;
    private float height;

    public Extent(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }
}
