package app.render;

/**
 * The selection of a surface.
 */
interface SelectionModel {
}
