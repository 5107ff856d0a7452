package app.render;

/**
 * The base of the cursors that show an inner cursor another way. Its members come in two sets of
 * names: those of a row cursor (cellAt, seekTo, relativeIndex, ...) and those of a view that caches
 * its tiles (getHead, getTail, reset, flush, ...). Each Cursor member reads through one of them, and
 * whatever a subclass leaves alone goes to the inner cursor as it is.
 */
abstract class CursorWrapper implements Cursor {
    Cursor inner;
    ViewChange viewChange;

    CursorWrapper(Cursor inner, ViewChange change) {
        this.inner = inner;
        this.viewChange = change;
    }

    // The view the cursor is seen from changed.
    void applyStyle(ViewChange change) {
        this.viewChange = change;
    }

    // the cursor seen from another view; CachedPaint reads it under rules (RuledCursor)
    Cursor wrapWith(ViewChange settings) {
        return this.slice(settings);
    }

    boolean isValid() {
        return true;
    }

    // The row cursor's names.
    @Override
    public Tile cellAt(int col, int row) {
        return this.inner.getCell(col, row);
    }

    boolean seekTo(int position) {
        return this.inner.seek(position);
    }

    int relativeIndex() {
        return this.inner.getPosition();
    }

    @Override
    public Tile resolveCurrent() {
        return this.inner.getCurrentKey();
    }

    @Override
    public int getSpan() {
        return this.inner.count();
    }

    int getIncrement() {
        return this.inner.getCount();
    }

    int getStep() {
        return this.inner.size();
    }

    Cursor sliceFront(int index) {
        return this.inner.sliceRows(index);
    }

    Cursor sliceBack(int index) {
        return this.inner.sliceCols(index);
    }

    @Override
    public Cursor copy(ViewChange change) {
        return this.inner.slice(change);
    }

    // the first and last position with a value, and the first and last column
    int startIndex() {
        return this.inner.firstOffset();
    }

    int endIndex() {
        return this.inner.lastOffset();
    }

    int startOffset() {
        return this.inner.getRowStart();
    }

    int endOffset() {
        return this.inner.getRowEnd();
    }

    // The cached view's names.
    boolean reset() {
        return this.inner.next();
    }

    @Override
    public void flush() {
        this.inner.rewind();
    }

    @Override
    public Tile getHead() {
        return this.inner.getDefaultCell();
    }

    @Override
    public Tile getPrimary() {
        return this.inner.getEndKey();
    }

    @Override
    public Tile getTail() {
        return this.resolveCurrent();
    }

    @Override
    public Cursor withStyle(ViewChange change) {
        return this.copy(change);
    }

    @Override
    public void setLocked(boolean locked) {
        this.inner.release(locked);
    }

    // The Cursor members.
    @Override
    public Tile getDefaultCell() {
        return this.getHead();
    }

    @Override
    public Tile getEndKey() {
        return this.getPrimary();
    }

    @Override
    public Tile getCell(int x, int y) {
        return this.cellAt(x, y);
    }

    @Override
    public int getStride() {
        return this.inner.getStride();
    }

    @Override
    public int getCount() {
        return this.getIncrement();
    }

    @Override
    public int count() {
        return this.getSpan();
    }

    @Override
    public Cursor sliceRows(int x) {
        return this.sliceFront(x);
    }

    @Override
    public Cursor sliceCols(int y) {
        return this.sliceBack(y);
    }

    @Override
    public void rewind() {
        this.flush();
    }

    @Override
    public boolean seek(int position) {
        return this.seekTo(position);
    }

    @Override
    public int getPosition() {
        return this.relativeIndex();
    }

    @Override
    public boolean next() {
        return this.reset();
    }

    @Override
    public Tile getCurrentKey() {
        return this.getTail();
    }

    @Override
    public Cursor slice(ViewChange change) {
        return this.withStyle(change);
    }

    @Override
    public void release(boolean done) {
        this.setLocked(done);
    }
}
