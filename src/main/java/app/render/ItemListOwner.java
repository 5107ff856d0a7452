package app.render;

/**
 * What an item list is made for.
 */
class ItemListOwner {
}
