/*
 * Keeps a box as four float edges set once in the constructor and only read after that. Width and
 * height are not stored, so callers take right minus left and bottom minus top; nothing checks
 * that right and bottom are the larger.
 */
package app.render.core.graphics.geom;

/**
 * A box by its four edges.
 */
public class Bounds {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public float getRight() {
        return this.right;
    }

    public float getBottom() {
        return this.bottom;
    }

    /**
     * A box with every edge at 0.
     */
    public static Bounds empty() {
        return new Bounds(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
