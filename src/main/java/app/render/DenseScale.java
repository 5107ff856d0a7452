/*
 * Maps row indexes to vertical offsets and back. The first sizes.length rows take their own sizes,
 * and every row after them takes defaultSize. mapCell is the difference of two mapIndex results.
 */
package app.render;

/**
 * A size for each row below sizes.length; the rows after them take the default size.
 */
class DenseScale implements Mapper {
    int defaultSize;
    int[] sizes;

    DenseScale(int defaultSize, int[] sizes) {
        this.defaultSize = defaultSize;
        this.sizes = sizes;
    }

    @Override
    public int mapIndex(int row) {
        // Sums the sizes of the rows above row. With sizes {10, 20} and defaultSize 15, row 4
        // gives 10 + 20 + (4 - 2) * 15 = 60.
        int top = 0;
        for (int r = 0; r < row && r < this.sizes.length; r++) {
            top += this.sizes[r];
        }
        if (row > this.sizes.length) {
            top += (row - this.sizes.length) * this.defaultSize;
        }
        return top;
    }

    @Override
    public int mapCell(int from, int to) {
        return this.mapIndex(to) - this.mapIndex(from);
    }

    @Override
    public void mapRange(int[] span) {
        // Takes an offset in span[1] and returns the row holding it, with that row's top and
        // bottom, in span[0..2]. With sizes {10, 20}, default 15 and offset 50, the result is {3,
        // 45, 60}. An offset equal to a row's end falls in the next row.
        int off = span[1];
        int top = 0;
        int row = 0;
        while (row < this.sizes.length && top + this.sizes[row] <= off) {
            top += this.sizes[row++];
        }
        if (row == this.sizes.length && this.defaultSize > 0) {
            int more = (off - top) / this.defaultSize;
            row += more;
            top += more * this.defaultSize;
        }
        span[0] = row;
        span[1] = top;
        span[2] = top + (row < this.sizes.length ? this.sizes[row] : this.defaultSize);
    }
}
