package app.render;

/**
 * The fill of a text style.
 */
class FillStyle {
}
