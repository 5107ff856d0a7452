package app.render;

/**
 * A reference value: the cells it points at.
 */
class RefTile implements Tile {
    private final CellArea value;

    RefTile(CellArea value) {
        this.value = value;
    }

    CellArea getValue() {
        return this.value;
    }

    @Override
    public int getTileType() {
        return 8;
    }
}
