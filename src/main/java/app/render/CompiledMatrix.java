package app.render;

/**
 * The value of an array constant of several rows and columns, row by row.
 */
class CompiledMatrix implements Tile {
    Tile[][] rows;

    CompiledMatrix(Tile[][] rows) {
        this.rows = rows;
    }

    @Override
    public int getTileType() {
        return 4;
    }
}
