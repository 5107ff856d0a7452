package app.render;

/**
 * How a copy between parts is made.
 */
class CopyOptions {
}
