package app.render;

/**
 * Row offsets from one table of sizes and the scaler of its units.
 */
class SimpleFilter implements TimeFilter {
    Scaler scale;
    Mapper table;

    SimpleFilter(Scaler scale, Mapper table) {
        this.scale = scale;
        this.table = table;
    }

    @Override
    public double valueAt(int pos) {
        return this.scale.toValue(this.table.mapIndex(pos));
    }

    @Override
    public int mapIndex(int val) {
        return this.scale.fromInternal(this.table.mapIndex(val));
    }

    @Override
    public int mapCell(int p1, int p2) {
        return this.scale.fromInternal(this.table.mapCell(p1, p2));
    }

    @Override
    public double valueAtCell(int p1, int p2) {
        return this.scale.toValue(this.table.mapCell(p1, p2));
    }

    @Override
    public void mapRange(int[] arr) {
        arr[1] = this.scale.toInternal(arr[1]);
        arr[2] = this.scale.toInternal(arr[2]);
        this.table.mapRange(arr);
        arr[1] = this.scale.fromInternal(arr[1]);
        arr[2] = this.scale.fromInternal(arr[2]);
    }

    @Override
    public void convertRange(int[] arr) {
        this.mapRange(arr);
    }
}
