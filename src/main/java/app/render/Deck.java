package app.render;

/**
 * The child slides of a surface.
 */
interface Deck {
    int getCount();
}
