package app.render;

/**
 * The border of a text style.
 */
class BorderStyle {
}
