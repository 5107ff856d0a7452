package app.render;

/**
 * Hands out the tiles of a cursor as one view shows them, each in a ViewTile for that view; count()
 * is the span code of the cursors it serves. Wrappers made while it is locked cannot change. While
 * it is not enabled there is no wrapper for a caller that can do without one (wrap(tile, true)).
 */
class TileCache {
    private ViewChange view;
    private int span;
    private boolean enabled;
    private boolean locked;

    TileCache(ViewChange view, int span, boolean enabled) {
        this.view = view;
        this.span = span;
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    Tile wrap(Tile tile) {
        return this.wrap(tile, false);
    }

    Tile wrap(Tile tile, boolean optional) {
        if (optional && !this.enabled) {
            return null;
        }
        ViewTile wrapper = new ViewTile(tile, this.view);
        wrapper.setMutable(!this.locked);
        return wrapper;
    }

    void applyStyle(ViewChange view) {
        this.view = view;
    }

    int count() {
        return this.span;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    TileCache withStyle(ViewChange view) {
        TileCache cache = new TileCache(view, this.span, this.enabled);
        cache.locked = this.locked;
        return cache;
    }
}
