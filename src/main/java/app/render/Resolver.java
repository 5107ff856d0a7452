package app.render;

/**
 * Works a tile out to the value a formula takes from it.
 */
interface Resolver {
    boolean accepts(Tile tile, boolean b);

    Tile resolve(Tile tile, ViewChange change, boolean applyFilter, int maxRetries);

    Tile resolve(Tile tile, ViewChange change, boolean applyFilter);

    Tile get();
}
