package app.render;

/**
 * A defined name of the book and the sheet it belongs to.
 */
class NamedRange {
    String name;
    int sheetIndex;
}
