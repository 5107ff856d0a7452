package app.render;

/**
 * Where a box is anchored.
 */
class AnchorInfo {
}
