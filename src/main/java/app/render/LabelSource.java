package app.render;

/**
 * What draws an axis's labels.
 */
interface LabelSource {
}
