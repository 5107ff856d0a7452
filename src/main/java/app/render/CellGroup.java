package app.render;

/**
 * A union of areas (a tile of type 16): two branches, each an area or a group of its own.
 */
class CellGroup implements Tile {
    private Tile first;
    private Tile second;

    CellGroup(Tile first, Tile second) {
        this.first = first;
        this.second = second;
    }

    Tile getFirst() {
        return this.first;
    }

    Tile getSecond() {
        return this.second;
    }

    @Override
    public int getTileType() {
        return 16;
    }
}
