package app.render;

/**
 * The child elements of a surface.
 */
interface Children {
}
