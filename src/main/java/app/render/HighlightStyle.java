package app.render;

/**
 * The highlight of a text style.
 */
class HighlightStyle {
}
