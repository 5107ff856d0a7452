package app.render;

/**
 * The area fill of an axis.
 */
interface TextBoxModel {
}
