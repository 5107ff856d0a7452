package app.render;

/**
 * The gestures a surface answers.
 */
interface Gestures {
}
