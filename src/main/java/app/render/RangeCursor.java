/*
 * Walks a fixed count of positions while keeping a mark on the source cursor's next entry. At the
 * marked position it reports the source's key, and elsewhere it reports the source's end key. seek
 * sets both the index and the mark, and advance steps the index but moves the source only once the
 * index passes the mark.
 */
package app.render;

class RangeCursor extends AbstractRangeCursor {
    public RangeCursor(Cursor source, int length) {
        super(source, length);
    }

    @Override
    public Tile getStartKey() {
        return ByteConstant.EMPTY;
    }

    @Override
    public Tile getEndKey() {
        return ByteConstant.EMPTY;
    }

    @Override
    public boolean seek(int index) {
        this.index = index;
        // A seek at or past count returns false and leaves the source untouched, though index has
        // already been updated.
        if(index < this.count) {
            // remember where the underlying cursor has its next entry
            if(this.source.seek(index)) {
                this.hasMark = true;
                this.markIndex = this.source.getPosition();
            } else {
                this.hasMark = false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public Cursor slice(ViewChange change) {
        return new RangeCursor(this.source.slice(change), this.length);
    }

    @Override
    public boolean advance() {
        ++this.index;
        if(this.index >= this.count) {
            return false;
        } else {
            // With the mark at 5, indices 3 and 4 leave the source in place, 5 reads its key, and
            // 6 moves it on to its next entry.
            if(this.hasMark && this.index > this.markIndex) {
                if(this.source.next()) {
                    this.markIndex = this.source.getPosition();
                } else {
                    this.hasMark = false;
                }
            }

            return true;
        }
    }

    @Override
    public Tile getCurrentKey() {
        return this.hasMark && this.index == this.markIndex?this.source.getCurrentKey():this.source.getEndKey();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getLastIndex() {
        return this.count - 1;
    }

    @Override
    public int getReverseStart() {
        // When reversed, the walk runs from count minus one down to 0.
        return this.reversed?this.count - 1:0;
    }

    @Override
    public int getReverseEnd() {
        return this.reversed?0:this.count - 1;
    }

    @Override
    public int getBase() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
