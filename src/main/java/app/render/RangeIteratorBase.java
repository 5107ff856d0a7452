package app.render;

/**
 * A walk over the packed indexes of a chunked list between two bounds, each given as an index and
 * the key found there (-1 for none).
 */
abstract class RangeIteratorBase implements IntCursor {
    BaseChunkedList list;
    int startValue;
    int startIndex;
    int endValue;
    int endIndex;

    RangeIteratorBase(BaseChunkedList list, int startValue, int startIndex, int endValue, int endIndex) {
        this.list = list;
        this.startValue = startValue;
        this.startIndex = startIndex;
        this.endValue = endValue;
        this.endIndex = endIndex;
    }

    @Override
    public abstract int next();

    /**
     * Places the walk so that next() gives the entry after pos in the walk's direction; a
     * negative pos is an insertion code.
     */
    protected abstract void seek(int pos);

    public void reposition(int start, int end) {
        this.startIndex = start;
        this.endIndex = end;
    }

    public abstract void initPosition();

    @Override
    public abstract void skipTo(int n);

    @Override
    public void rewind() {
        this.initPosition();
    }

    @Override
    public void update(int key, int index) {
        this.seek(this.list.indexOf(key, index));
    }
}
