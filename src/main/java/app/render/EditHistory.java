package app.render;

/**
 * The edit history of a surface.
 */
interface EditHistory {
}
