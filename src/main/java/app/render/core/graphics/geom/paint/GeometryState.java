package app.render.core.graphics.geom.paint;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * The saved state of a drawing surface: its transform, clip and rendering hints.
 */
public class GeometryState {
    private final AffineTransform transform;
    private final java.awt.Shape clip;
    private final RenderingHints hints;

    public GeometryState(Graphics2D graphics) {
        this.transform = graphics.getTransform();
        this.clip = graphics.getClip();
        this.hints = graphics.getRenderingHints();
    }

    /**
     * Puts the saved state back on graphics.
     */
    public void restore(Graphics2D graphics) {
        graphics.setTransform(this.transform);
        graphics.setClip(this.clip);
        graphics.setRenderingHints(this.hints);
    }
}
