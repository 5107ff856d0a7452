package app.render;

/**
 * How a style set draws one element or item; the layout only hands it on.
 */
class Paint {
}
