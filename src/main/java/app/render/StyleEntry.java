package app.render;

/**
 * The style of one field of a definition.
 */
class StyleEntry {
}
