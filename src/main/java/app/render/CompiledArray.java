package app.render;

/**
 * The value of an array constant of one row (or, vertical, one column): its items from first, count
 * of them, and the value for places outside them.
 */
class CompiledArray implements Tile {
    Tile[] items;
    boolean vertical;
    int first;
    int count;
    int offset;
    int span;
    Tile fallback;

    CompiledArray(Tile[] items, boolean vertical, int first, int count, int offset, int span, Tile fallback) {
        this.items = items;
        this.vertical = vertical;
        this.first = first;
        this.count = count;
        this.offset = offset;
        this.span = span;
        this.fallback = fallback;
    }

    @Override
    public int getTileType() {
        return 4;
    }
}
