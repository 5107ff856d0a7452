/*
 * Moves an index from 0 towards count, taking positions from an inner iterator while it still has
 * cells below limit. After that it steps by one. flagged marks that the index follows the inner
 * iterator. savedIndex keeps the inner position so that peek can tell whether the current index
 * sits on an inner cell.
 */
package app.render;

class IndexRangeIterator extends BaseCursor {

    public IndexRangeIterator(Iterator2 inner, int count) {
        super(inner, count);
    }

    @Override
    public int getLastRow() {
        return count - 1;
    }

    /**
     * Always returns true. Targets at or past limit skip the inner iterator. When inner.advanceTo
     * fails, index jumps to limit and later moveNext calls step by one.
     */
    @Override
    public boolean advanceTo(int target) {
        if (target < limit) {
            if (inner.advanceTo(target)) {
                flagged = true;
                target = savedIndex = inner.getPendingIndex();
            } else {
                flagged = false;
                target = limit;
            }
        } else {
            flagged = false;
        }
        index = target;
        return true;
    }

    @Override
    public Iterator2 copy(Event ctx) {
        return new IndexRangeIterator(inner.copy(ctx), count);
    }

    /**
     * When the inner iterator runs out, the first call moves index to limit and still returns
     * true. After that it returns true only while index stays below count.
     */
    @Override
    public boolean moveNext() {
        if (flagged) {
            int next;
            if (inner.moveNext()) {
                savedIndex = inner.getPendingIndex();
                next = savedIndex;
            } else {
                flagged = false;
                next = limit;
            }
            index = next;
            return true;
        }
        index++;
        return index < count;
    }

    @Override
    public Tile current() {
        return inner.current();
    }

    /**
     * At the inner iterator's own position it uses the inner peek. Below limit it uses the inner
     * last value, and at or past limit it uses BLANK.
     */
    @Override
    public Tile peek() {
        return flagged && index == savedIndex ? inner.peek() : index < limit ? inner.lastValue() : ByteConstant.BLANK;
    }

    @Override
    public boolean isLoaded() {
        return inner.isLoaded();
    }

    /**
     * When reverse is set, the first index is 0 instead of the inner one.
     */
    @Override
    public int getFirstIndex() {
        return reverse ? 0 : inner.getFirstIndex();
    }

    @Override
    public int getFirst() {
        return reverse ? count - 1 : 0;
    }

    @Override
    public int getLeadingIndex() {
        return reverse ? 0 : count - 1;
    }

    @Override
    public int getRangeStart() {
        return inner.getRangeStart();
    }

    @Override
    public int getFirstRow() {
        return reverse ? inner.getFirstRow() : 0;
    }

    @Override
    public Tile lastValue() {
        return inner.lastValue();
    }
}
