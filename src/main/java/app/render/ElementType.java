package app.render;

/**
 * Values that stand for cells with nothing of their own.
 */
class ElementType {
    // what an array gives outside its items: #N/A
    static final Tile DEFAULT = new ByteConstant((byte) 42);
}
