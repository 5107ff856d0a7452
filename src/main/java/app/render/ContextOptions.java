package app.render;

/**
 * How a view context is shared: whether it is the active one and whether it is tracked.
 */
class ContextOptions {
    boolean active;
    boolean tracked;
}
