package app.render;

/**
 * What a record factory builds for a request.
 */
class Encoder {
}
