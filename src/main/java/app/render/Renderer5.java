package app.render;

import app.render.core.graphics.geom.Bounds;
import app.render.core.graphics.geom.Rectangle;

/**
 * Draws a box's own drawing in the given bounds and gives the edges it covers.
 */
interface Renderer5 {
    Bounds render(Rectangle bounds, boolean layout, boolean draw);
}
