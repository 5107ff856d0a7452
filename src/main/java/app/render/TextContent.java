package app.render;

/**
 * The text content a box is linked to.
 */
class TextContent {
}
