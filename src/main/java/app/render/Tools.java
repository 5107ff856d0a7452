package app.render;

/**
 * The pointer tools of a surface.
 */
interface Tools {
}
