package app.render;

import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

/**
 * Whether outlines are drawn, and the colour and width of their pen.
 */
class OutlineStyle {
    boolean enabled;
    Color color;
    float width;

    boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A new pen for the outline; the caller releases it.
     */
    Pen createPen(Path outline) {
        return new Pen(this.color, this.width);
    }
}
