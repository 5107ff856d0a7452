package app.render;

/**
 * The controller a view handler answers to.
 */
class ViewController {
}
