package app.render;

/**
 * The store a view handler keeps its items in.
 */
class ViewStore {
}
