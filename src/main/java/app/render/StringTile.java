/*
 * Wraps one unchangeable text value as a tile and reports tile type 2.
 */
package app.render;

/**
 * A text value.
 */
class StringTile implements Tile {
    private final String value;

    StringTile(String value) {
        this.value = value;
    }

    String getValue() {
        return this.value;
    }

    @Override
    public int getTileType() {
        return 2;
    }
}
