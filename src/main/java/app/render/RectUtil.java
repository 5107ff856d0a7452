package app.render;

import app.render.core.graphics.geom.Rectangle;

class RectUtil {
    /**
     * The same box with a non-negative width and height: (10, 10, -4, 6) gives (6, 10, 4, 6).
     */
    static Rectangle normalize(Rectangle rect) {
        float x = rect.getWidth() < 0 ? rect.getX() + rect.getWidth() : rect.getX();
        float y = rect.getHeight() < 0 ? rect.getY() + rect.getHeight() : rect.getY();
        return new Rectangle(x, y, Math.abs(rect.getWidth()), Math.abs(rect.getHeight()));
    }
}
