package app.render;

/**
 * Values that stand for cells with nothing of their own.
 */
class ElementType {
    // what an array gives outside its items: #N/A
    static final Tile DEFAULT = new ByteConstant((byte) 42);
    // what the positions of a stored column (EMPTY) or row (BLANK) without a cell read as
    static final Tile EMPTY = Tiles.EMPTY;
    static final Tile BLANK = Tiles.EMPTY;
}
