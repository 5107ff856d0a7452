package app.render;

/**
 * An item of an item list, shown or hidden.
 */
interface ListItem {
    boolean isVisible();
}
