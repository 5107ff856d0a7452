package app.render;

/**
 * What holds a box.
 */
interface LayoutParent {
}
