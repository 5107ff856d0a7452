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

    // Several rows and columns always hold several items.
    @Override
    public boolean isSimple() {
        return false;
    }

    // The items row by row.
    @Override
    public Cursor openCursor(ViewChange change, boolean b) {
        int width = this.rows[0].length;
        Tile[] items = new Tile[this.rows.length * width];
        for (int i = 0; i < this.rows.length; i++) {
            System.arraycopy(this.rows[i], 0, items, i * width, width);
        }
        return new RowCursor(items);
    }

    @Override
    public Iterator2 createIterator(Event event, boolean flag) {
        return this.openCursor(null, flag);
    }
}
