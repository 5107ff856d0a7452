package app.render;

abstract class StridedBlock extends WrappingCursor {
    protected int firstSize;
    protected int secondSize;
    protected int stride;

    public StridedBlock(Cursor internalIter, int stride, boolean swapOrder) {
        super(internalIter);
        this.stride = stride;
        int i;
        if (swapOrder) {
            this.firstSize = internalIter.kind();
            i = internalIter.length();
        } else {
            this.firstSize = internalIter.length();
            i = internalIter.kind();
        }
        this.secondSize = i;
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
