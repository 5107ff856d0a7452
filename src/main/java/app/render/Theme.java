package app.render;

/**
 * A sheet's theme, against which theme colours are read.
 */
class Theme {
}
