package app.render;

/**
 * The row offsets of a table before they are worked out: the first question has the table build
 * its filter from its rows (method 0), which then answers.
 */
class ZeroFilter implements TimeFilter {
    RowTable table;

    ZeroFilter(SheetContext sheet, RowTable table) {
        this.table = table;
    }

    private TimeFilter built() {
        if (this.table.filter == this) {
            this.table.reapplyRow(0);
        }
        return this.table.filter;
    }

    @Override
    public double valueAt(int pos) {
        return this.built().valueAt(pos);
    }

    @Override
    public int mapIndex(int val) {
        return this.built().mapIndex(val);
    }

    @Override
    public int mapCell(int p1, int p2) {
        return this.built().mapCell(p1, p2);
    }

    @Override
    public double valueAtCell(int p1, int p2) {
        return this.built().valueAtCell(p1, p2);
    }

    @Override
    public void mapRange(int[] arr) {
        this.built().mapRange(arr);
    }

    @Override
    public void convertRange(int[] arr) {
        this.built().convertRange(arr);
    }
}
