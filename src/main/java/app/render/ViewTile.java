package app.render;

/**
 * A tile as a view (view) shows it, handed out by a TileCache; a shared one is made immutable.
 */
class ViewTile implements Tile {
    Tile tile;
    ViewChange view;
    boolean mutable = true;

    ViewTile(Tile tile, ViewChange view) {
        this.tile = tile;
        this.view = view;
    }

    @Override
    public int getTileType() {
        return this.tile.getTileType();
    }

    @Override
    public void setMutable(boolean mutable) {
        this.mutable = mutable;
    }
}
