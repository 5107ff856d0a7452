/*
 * Base for cursors that wrap another cursor and record its length and kind as two sizes, swapped
 * when swapOrder is set; span is stride times the second size. For example, length 5, kind 2 and
 * stride 3 give a span of 6, or 15 when swapped.
 */
package app.render;

abstract class StridedBlock extends WrappingCursor {
    protected int firstSize;
    protected int secondSize;
    protected int stride;

    public StridedBlock(Cursor internalIter, int stride, boolean swapOrder) {
        super(internalIter);
        this.stride = stride;
        if (swapOrder) {
            this.firstSize = internalIter.kind();
            this.secondSize = internalIter.length();
        } else {
            this.firstSize = internalIter.length();
            this.secondSize = internalIter.kind();
        }
    }

    @Override
    public int span() {
        return this.stride * this.secondSize;
    }

    @Override
    public void reset() {
        this.source.rewind();
        this.index = 0;
        this.lastIndex = -1;
        this.started = true;
        this.exhausted = true;
    }
}
