package app.render;

/**
 * The stored values of a model item.
 */
class ItemData {
    String name;
}
