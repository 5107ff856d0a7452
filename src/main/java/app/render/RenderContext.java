package app.render;

import app.render.common.core.shapes.Shape;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A drawing surface over a Java 2D graphics: it fills and strokes paths and saves and restores its
 * state.
 */
public class RenderContext {
    Graphics2D graphics;

    RenderContext(Graphics2D graphics) {
        this.graphics = graphics;
    }

    GeometryState getState() {
        return new GeometryState(this.graphics);
    }

    void setState(GeometryState state) {
        state.restore(this.graphics);
    }

    /**
     * Sets the smoothing mode: 2 (high quality) and 4 (anti-alias) smooth edges, other modes do
     * not. No caller's flag changes the result.
     */
    void setOption(int mode, boolean flag) {
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                mode == 2 || mode == 4 ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * The smoothing mode read back from the graphics: 4 while edges are smoothed, else 0. Mode 2
     * smooths the same way and so reads as 4.
     */
    int getMode() {
        return RenderingHints.VALUE_ANTIALIAS_ON.equals(this.graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING)) ? 4 : 0;
    }

    public void fill(Shape brush, Path path) {
        this.graphics.setPaint(brush.getPaint());
        this.graphics.fill(path.toPath2D());
    }

    void draw(Pen pen, Path path) {
        this.usePen(pen);
        this.graphics.draw(path.toPath2D());
    }

    /**
     * Ties the fill to the path, so that rendering the fill draws it here.
     */
    void bind(Shape brush, Path path) {
        brush.bind(this, path);
    }

    void usePen(Pen pen) {
        Color color = pen.getColor();
        this.graphics.setColor(new java.awt.Color(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255, color.getAlpha() & 255));
        this.graphics.setStroke(new BasicStroke(pen.getWidth(), pen.getCap(), pen.getJoin()));
    }
}
