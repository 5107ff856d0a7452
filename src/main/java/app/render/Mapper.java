package app.render;

/**
 * The sizes of rows, in the units of its table.
 */
interface Mapper {
    /**
     * The offset of the top of row: the sizes of the rows above it summed.
     */
    int mapIndex(int row);

    /**
     * The room from the top of row from to the top of row to.
     */
    int mapCell(int from, int to);

    /**
     * span[1] is an offset; span[0] gets the row there, span[1] and span[2] its top and bottom.
     */
    void mapRange(int[] span);
}
