package app.render;

/**
 * A book's defaults: the colour used where a record's own is missing.
 */
class Defaults {
    Value fallback = new Value(true);
}
