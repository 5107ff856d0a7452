package app.render;

/**
 * What a record parser fills.
 */
class ParseTarget {
}
