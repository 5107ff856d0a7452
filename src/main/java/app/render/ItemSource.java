package app.render;

/**
 * What a model item is made from.
 */
class ItemSource {
}
