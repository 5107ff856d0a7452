package app.render;

import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Rectangle;

/**
 * Small helpers for drawing geometry.
 */
class Geometry {
    static float toFloat(double value) {
        return (float) value;
    }

    static Rectangle copy(Rectangle rect) {
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    static boolean hasText(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Rounds half up: 2.5 gives 3.
     */
    static int round(double value) {
        return (int) Math.round(value);
    }

    static Font createFont(String name, int size, int style) {
        return new Font(name, size, style);
    }

    /**
     * A font of its own with the same name, size and style.
     */
    static Font toFont(Font font) {
        return new Font(font.getName(), font.getSize(), font.getStyle());
    }

    /**
     * A value in percent as a fraction: 50 gives 0.5.
     */
    static double transform(double value) {
        return value / 100.0;
    }
}
