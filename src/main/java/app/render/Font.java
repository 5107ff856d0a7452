package app.render;

/**
 * The font of render options.
 */
class Font {
}
