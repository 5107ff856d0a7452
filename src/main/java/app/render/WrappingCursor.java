package app.render;

/**
 * The base of the cursors that show a source cursor in another shape, in their own names (span,
 * reset, ensureLoaded, hasCell, getCellCount). The walk goes over the flat positions 0..span()-1
 * and stops on those where hasCell is true; index is the position it stands on, lastIndex the last
 * one it looked at, and fullRows strides plus remainder positions have been walked. After reset the
 * walk is started with nothing current (exhausted) yet.
 */
abstract class WrappingCursor implements Cursor {
    Cursor source;
    int index;
    int lastIndex;
    boolean started;
    boolean exhausted;
    int fullRows;
    int remainder;

    WrappingCursor(Cursor source) {
        this.source = source;
    }

    abstract int span();

    abstract void reset();

    public abstract boolean ensureLoaded(int index);

    abstract int getCellCount();

    public abstract boolean hasCell(int x, int y);

    @Override
    public boolean next() {
        if (!this.started) {
            this.reset();
        }
        int stride = this.getStride();
        while (++this.lastIndex < this.span()) {
            this.fullRows = (this.lastIndex + 1) / stride;
            this.remainder = (this.lastIndex + 1) % stride;
            if (this.hasCell(this.lastIndex / stride, this.lastIndex % stride)) {
                this.index = this.lastIndex;
                this.exhausted = false;
                return true;
            }
        }
        this.exhausted = true;
        return false;
    }

    @Override
    public boolean seek(int position) {
        if (!this.started) {
            this.reset();
        }
        this.lastIndex = position - 1;
        return this.next();
    }

    @Override
    public int getPosition() {
        return this.index;
    }

    @Override
    public Tile getCurrentKey() {
        if (this.exhausted) {
            return this.getDefaultCell();
        }
        return this.getCell(this.index / this.getStride(), this.index % this.getStride());
    }

    @Override
    public void rewind() {
        this.reset();
    }

    @Override
    public Tile getDefaultCell() {
        return this.source.getDefaultCell();
    }

    @Override
    public int count() {
        return this.source.count();
    }
}
