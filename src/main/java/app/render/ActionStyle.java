package app.render;

/**
 * The action of a text style.
 */
class ActionStyle {
}
