package app.render;

/**
 * The value of an array constant of one row (or, vertical, one column): its items from first, count
 * of them, and the value for places outside them; read as a RowCursor, with offset its anchor and
 * span its span code.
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

    @Override
    public boolean isSimple() {
        return this.count < 2;
    }

    @Override
    public Tile normalize(ViewChange change) {
        return this.count == 1 ? this.items[this.first] : this;
    }

    @Override
    public Cursor openCursor(ViewChange change, boolean b) {
        return new RowCursor(this.items, this.vertical, this.first, this.count, this.span, this.fallback, this.offset, false);
    }

    @Override
    public Iterator2 createIterator(Event event, boolean flag) {
        return this.openCursor(null, flag);
    }
}
