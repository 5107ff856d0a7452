package app.render;

/**
 * What a shape format is made in: the document its colours resolve against.
 */
class ShapeContext {
    DocumentHandle cursor;
}
