package app.render;

/**
 * The 14-byte form of token 24 (24, 25, then the sheet index, flags, the list index and the first
 * and last column): a reference to columns of a table.
 */
class ExtendedToken {
    private final byte[] data;
    private final int start;

    ExtendedToken(byte[] data, int start) {
        this.data = data;
        this.start = start;
    }

    /**
     * The book model keeps no tables to look the list index up in, so the reference has no cells
     * and reads as #REF!.
     */
    Tile resolve(ViewChange viewChange) {
        return new ByteConstant((byte) 23);
    }
}
