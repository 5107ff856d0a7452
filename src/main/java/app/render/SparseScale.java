/*
 * Converts between row numbers and offsets. Most rows take defaultSize, and each row listed in
 * keys takes the matching entry of sizes. keys must be ascending and must not be longer than
 * sizes.
 */
package app.render;

/**
 * The rows keys (ascending) take sizes; every other row takes the default size.
 */
class SparseScale implements Mapper {
    int defaultSize;
    int[] keys;
    int[] sizes;

    SparseScale(int defaultSize, int[] keys, int[] sizes) {
        this.defaultSize = defaultSize;
        this.keys = keys;
        this.sizes = sizes;
    }

    /**
     * Adds the extra size of each listed row above this one: with default 10, keys {2} and sizes
     * {30}, row 3 starts at 30 + 20 = 50.
     */
    @Override
    public int mapIndex(int row) {
        int top = row * this.defaultSize;
        for (int k = 0; k < this.keys.length && this.keys[k] < row; k++) {
            top += this.sizes[k] - this.defaultSize;
        }
        return top;
    }

    @Override
    public int mapCell(int from, int to) {
        return this.mapIndex(to) - this.mapIndex(from);
    }

    /**
     * Reads an offset from span[1] and writes the row holding it, that row's top and its bottom
     * into span[0..2]. With the data above, offset 25 gives {2, 20, 50}.
     */
    @Override
    public void mapRange(int[] span) {
        int off = span[1];
        int top = 0;
        int row = 0;
        for (int k = 0; k < this.keys.length; k++) {
            int gap = (this.keys[k] - row) * this.defaultSize;
            if (off < top + gap) {
                break;
            }
            top += gap;
            row = this.keys[k];
            if (off < top + this.sizes[k]) {
                span[0] = row;
                span[1] = top;
                span[2] = top + this.sizes[k];
                return;
            }
            top += this.sizes[k];
            row++;
        }
        int more = this.defaultSize > 0 ? (off - top) / this.defaultSize : 0;
        span[0] = row + more;
        span[1] = top + more * this.defaultSize;
        span[2] = span[1] + this.defaultSize;
    }
}
