package app.render.common.core.shapes;

import app.render.Color;

/**
 * A fill of one colour.
 */
public class ColorFill extends Shape {
    public ColorFill(Color color) {
        super(new java.awt.Color(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255, color.getAlpha() & 255));
    }

    /**
     * A Java 2D colour holds nothing to free, so this does nothing.
     */
    public void dispose() {
    }
}
