package app.render;

import app.render.core.graphics.geom.Font;

/**
 * What makes an axis's ticks, with the font of their labels.
 */
interface TickSource {
    Font getFont();
}
