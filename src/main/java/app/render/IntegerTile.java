/*
 * Holds an immutable double as a tile that reports type code 3.
 */
package app.render;

/**
 * A number value.
 */
class IntegerTile implements Tile {
    private final double value;

    IntegerTile(double value) {
        this.value = value;
    }

    double getValue() {
        return this.value;
    }

    @Override
    public int getTileType() {
        return 3;
    }
}
