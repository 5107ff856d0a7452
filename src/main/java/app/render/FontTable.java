package app.render;

import app.render.core.graphics.geom.Font;

/**
 * Font measures for a slide's frames and axes.
 */
class FontTable {
    /**
     * The font's size in pixels at 96 per inch: 12 points give 16.
     */
    double getHeight(Font font) {
        return font.getSize() * 96.0 / 72.0;
    }
}
