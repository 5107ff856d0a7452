package app.render;

/**
 * What a chunked store hands on to the cursors of its rows; they read nothing from it.
 */
class ChunkFactory {
}
