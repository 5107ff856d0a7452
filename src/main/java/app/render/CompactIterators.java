package app.render;

/**
 * Read iterators that walk a grid in place.
 */
class CompactIterators {
    /**
     * The column colOff of rows rowOff..rowOff+rows-1 of the grid (width columns wide), empty
     * where it holds defaultCell, following its anchor cell (fixedRow, fixedCol) as trackRow and
     * trackCol say. cols is the window's width: one column is all that is asked for.
     */
    static Iterator2 create(int span, Tile[][] grid, int width, Tile defaultCell, int rowOff, int colOff, int rows,
            int cols, int fixedRow, int fixedCol, boolean trackRow, boolean trackCol) {
        return new JaggedColumnCursor(grid, rowOff, colOff, null, rows, span, defaultCell, fixedRow, fixedCol,
                trackRow, trackCol, width);
    }
}
