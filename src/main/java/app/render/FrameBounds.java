/*
 * Holds a mutable box as an origin plus an extent; the right and bottom edges are computed on each
 * call, so the setters move them too: x 10 with width 5 gives right 15.
 */
package app.render;

/**
 * The bounds of a text frame by x, y, width and height, in whole units.
 */
class FrameBounds {
    private int x;
    private int y;
    private int width;
    private int height;

    FrameBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * All four values are zero, and each call makes a new instance of its own.
     */
    static FrameBounds empty() {
        return new FrameBounds(0, 0, 0, 0);
    }

    int getX() {
        return this.x;
    }

    int getY() {
        return this.y;
    }

    int getWidth() {
        return this.width;
    }

    int getHeight() {
        return this.height;
    }

    /**
     * A plain int sum, so a negative width puts the right edge left of x.
     */
    int getRight() {
        return this.x + this.width;
    }

    int getBottom() {
        return this.y + this.height;
    }

    void setX(int x) {
        this.x = x;
    }

    void setY(int y) {
        this.y = y;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setHeight(int height) {
        this.height = height;
    }
}
