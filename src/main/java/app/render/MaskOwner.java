package app.render;

/**
 * What a mask maps codes for.
 */
class MaskOwner {
}
