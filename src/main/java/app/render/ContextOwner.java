package app.render;

/**
 * What a context state is made for.
 */
class ContextOwner {
}
