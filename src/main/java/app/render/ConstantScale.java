/*
 * Maps rows to positions at a fixed size per row and back.
 */
package app.render;

/**
 * Every row the same size.
 */
class ConstantScale implements Mapper {
    int size;

    ConstantScale(int size) {
        this.size = size;
    }

    @Override
    public int mapIndex(int row) {
        return row * this.size;
    }

    @Override
    public int mapCell(int from, int to) {
        return (to - from) * this.size;
    }

    @Override
    public void mapRange(int[] span) {
        // With size 10 and position 25: row 2, start 20, end 30; size 0 gives row 0.
        int row = this.size > 0 ? span[1] / this.size : 0;
        span[0] = row;
        span[1] = row * this.size;
        span[2] = span[1] + this.size;
    }
}
