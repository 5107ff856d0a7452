package app.render;

/**
 * The captions of a definition's row and column areas.
 */
class SheetTitles {
    String rowsTitle;
    String colsTitle;
}
