package app.render;

/**
 * The values of a single line of n cells lie from from to to: along a row (byRows, the positions
 * are columns) or down a column (the positions are rows).
 */
class LinearRules extends CellRules {
    private int from;
    private int to;
    private int n;
    private boolean byRows;

    LinearRules(Cursor owner, Tile cached, int from, int to, int n, boolean byRows) {
        super(owner, cached);
        this.from = from;
        this.to = to;
        this.n = n;
        this.byRows = byRows;
    }

    @Override
    boolean covers(int x, int y) {
        int position = this.byRows ? x : y;
        return position >= this.from && position <= this.to && position < this.n;
    }
}
