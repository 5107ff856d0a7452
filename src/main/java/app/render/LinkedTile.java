package app.render;

/**
 * A tile (type 11) that stands for a value worked out elsewhere; its source holds the result once
 * it is in.
 */
class LinkedTile implements Tile {
    private final LinkSource source;

    LinkedTile(LinkSource source) {
        this.source = source;
    }

    LinkSource getSource() {
        return this.source;
    }

    @Override
    public int getTileType() {
        return 11;
    }
}
