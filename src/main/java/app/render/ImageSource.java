package app.render;

/**
 * The picture a box is linked to.
 */
class ImageSource {
}
