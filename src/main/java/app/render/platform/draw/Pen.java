package app.render.platform.draw;

import app.render.Color;

/**
 * A stroke: its colour and width, with a cap and a join in BasicStroke's codes (0 butt, 0 miter).
 */
public class Pen {
    private Color color;
    private float width;
    private int cap;
    private int join;

    public Pen(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    public Color getColor() {
        return this.color;
    }

    public float getWidth() {
        return this.width;
    }

    public int getCap() {
        return this.cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public int getJoin() {
        return this.join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    /**
     * A pen holds no system resource here, so there is nothing to free.
     */
    public void release() {
    }
}
