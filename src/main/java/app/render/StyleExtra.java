package app.render;

/**
 * The further settings of a text style, made on first use.
 */
class StyleExtra {
}
