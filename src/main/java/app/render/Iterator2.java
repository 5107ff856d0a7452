package app.render;

/**
 * A walk over the value tiles of a cell range, as a formula reads them.
 */
interface Iterator2 {
    // the tile that positions without a value of their own read as
    Tile getDefaultCell();
}
