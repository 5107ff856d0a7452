package app.render.core.graphics.geom;

/**
 * A width and a height.
 */
public class Size {
}
