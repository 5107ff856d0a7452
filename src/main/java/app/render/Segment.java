package app.render;

/**
 * A part of a track entry.
 */
class Segment {
}
