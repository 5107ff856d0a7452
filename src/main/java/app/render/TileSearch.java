package app.render;

/**
 * Looks through a cursor for a tile a resolver accepts.
 */
class TileSearch {
    /**
     * Walks on from where the cursor stands to the next tile the resolver accepts and returns what
     * the resolver makes of it, or null when no tile is left. A second call goes on after the
     * first hit.
     */
    static Tile find(Cursor cursor, Resolver resolver, ViewChange change, boolean applyFilter, boolean accept) {
        while (cursor.next()) {
            Tile tile = cursor.getCurrentKey();
            if (resolver.accepts(tile, accept)) {
                return resolver.resolve(tile, change, applyFilter);
            }
        }
        return null;
    }
}
