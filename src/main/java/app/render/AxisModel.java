package app.render;

/**
 * One of an axis's paragraph lists.
 */
interface AxisModel {
}
