package app.render;

/**
 * Row offsets from one table of sizes and the scaler of its units: TransformAdapter under the
 * names RowTable's filter is read by.
 */
class SimpleFilter extends TransformAdapter implements TimeFilter {
    SimpleFilter(Scaler scale, Mapper table) {
        super(scale, table);
    }

    @Override
    public double valueAt(int pos) {
        return this.transformToDouble(pos);
    }

    @Override
    public int mapIndex(int val) {
        return this.transformIndex(val);
    }

    @Override
    public int mapCell(int p1, int p2) {
        return this.transformIndexPair(p1, p2);
    }

    @Override
    public double valueAtCell(int p1, int p2) {
        return this.transformPairToDouble(p1, p2);
    }

    @Override
    public void mapRange(int[] arr) {
        this.transformArray(arr);
    }

    @Override
    public void convertRange(int[] arr) {
        this.transformArray(arr);
    }
}
