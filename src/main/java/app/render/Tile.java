package app.render;

/**
 * A value as a formula sees it. Its tile type: 0 error, 1 boolean, 2 string, 3 number, 4 array,
 * 8 reference, 10 missing, 11 linked.
 */
interface Tile {
    // Named apart from Element3.getType: the constants that are both a tile and a formula node
    // answer each with a code of its own.
    int getTileType();

    // One value unless the tile stands for several, as a range does.
    default boolean isSimple() {
        return true;
    }

    default Tile normalize(ViewChange change) {
        return this;
    }

    // The tile's values as a cursor; a single value reads as one cell.
    default Cursor openCursor(ViewChange change, boolean b) {
        return new SingleCell(this);
    }

    // 0 for a value worked out; an error (type 0) is a failed result.
    default int getStatus() {
        return this.getTileType() == 0 ? 1 : 0;
    }

    // The tile's values as a part of a cell group; a single value reads as one cell.
    default Iterator2 createIterator(Event event, boolean flag) {
        return new SingleCell(this);
    }

    // Only the tiles a TileCache hands out keep a flag; a value itself never changes.
    default void setMutable(boolean mutable) {
    }
}
