package app.render;

/**
 * The title or legend of an axis.
 */
interface SelectorSource {
}
