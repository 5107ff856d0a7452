package app.render;

/**
 * Finds the block of non-empty cells in part of a jagged grid.
 */
class SpanCursor {
    /**
     * Looks at rows row..row+rows-1 and columns col..col+cols-1, a row's cells shifted right by its
     * offset (rows past the offsets, and missing rows, have none). Puts the first row, first column,
     * last row and last column of the non-empty cells into out, relative to (row, col); false when
     * all are empty.
     */
    static boolean findSpan(Tile[][] grid, int row, int col, int[] offsets, int rows, int cols, Tile empty, int[] out) {
        boolean found = false;
        int end = Math.min(row + rows, grid.length);
        for (int r = Math.max(0, row); r < end; r++) {
            Tile[] line = grid[r];
            if (line == null) {
                continue;
            }
            int shift = offsets != null && r < offsets.length ? offsets[r] : 0;
            for (int c = col; c < col + cols; c++) {
                int i = c - shift;
                if (i < 0 || i >= line.length || TileUtils.sameTile(line[i], empty)) {
                    continue;
                }
                if (!found) {
                    found = true;
                    out[0] = r - row;
                    out[1] = c - col;
                    out[3] = c - col;
                } else {
                    out[1] = Math.min(out[1], c - col);
                    out[3] = Math.max(out[3], c - col);
                }
                out[2] = r - row;
            }
        }
        return found;
    }
}
