package app.render;

/**
 * The shadow of a text style.
 */
class ShadowStyle {
}
