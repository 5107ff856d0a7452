/*
 * Exposes the table entries whose keys fall between startKey and endKey as hits at offsets
 * relative to startKey. Each entry's tile comes from resolveTile with the stored mode, and entries
 * resolving to emptyTile count as gaps. The constructor finds the index window lowIndex to
 * highIndex and, when it holds several entries, takes provisional bounds from its ends. The bound
 * getters then call findRange on first use to trim gaps from both ends. rewind, advance and seekTo
 * walk position through the window, leaving the hit's relative offset in cachedValue and its tile
 * in current.
 */
package app.render;

/** Iterates the entries of an offset table that lie between a start and an end key. */
class RangeIterator extends Region
{
    private OffsetTable table;
    private int startKey;
    private int endKey;
    private short mode;
    /**
     * Relative offset of the current hit. It is -1 until a hit is reached, except for a one-entry
     * range, where the constructor or findRange sets it to that entry's offset.
     */
    private int cachedValue = -1;
    /**
     * Relative offsets of the first and last entries, equal for a single entry and -1 for an empty
     * range.
     */
    private int startOffset;
    private int endOffset;
    /**
     * Becomes true once the bounds need no more trimming by findRange.
     */
    private boolean resolved = false;
    private int lowIndex;
    private int highIndex;
    /**
     * Table index of the current entry. For a one-entry range it instead acts as a flag: 0 before
     * the entry is reported and -1 after.
     */
    private int position;
    private Tile current;

    private RangeIterator(RangeIterator other, Event sheet)
    {
        // A null sheet keeps the source of the iterator being copied; the table itself is shared.
        super(sheet != null ? sheet : other.source, other.emptyTile);
        this.table = other.table;
        this.startKey = other.startKey;
        this.endKey = other.endKey;
        this.mode = other.mode;
        this.cachedValue = other.cachedValue;
        this.resolved = other.resolved;
        this.lowIndex = other.lowIndex;
        this.highIndex = other.highIndex;
        this.startOffset = other.startOffset;
        this.endOffset = other.endOffset;
        this.position = other.position;
        this.current = other.current;
    }

    /**
     * @param start inclusive start key
     * @param end   inclusive end key
     */
    public RangeIterator(Event sheet, OffsetTable table, int mode, int start, int end)
    {
        super(sheet, table.count);
        this.table = table;
        this.startKey = start;
        this.endKey = end;
        this.mode = (short) mode;
        // Negative findIndex results are turned into insertion points, as the -x - 1 conversion
        // undoes. lowIndex becomes the first entry at or after start, and highIndex the last entry
        // at or before end. With entry keys 2, 5, 8 and 12, start 4 and end 10: 4 is absent with
        // insertion point 1, so lowIndex is 1; 10 is absent with insertion point 3, so highIndex
        // is 3 - 1 = 2, covering keys 5 and 8.
        this.lowIndex = table.findIndex(start);
        if (this.lowIndex < 0) this.lowIndex = -this.lowIndex - 1;
        this.highIndex = table.findIndex(end);
        if (this.highIndex < 0) this.highIndex = -this.highIndex - 2;
        // No entry lies between the keys, so the range is empty and needs no trimming.
        if (this.highIndex < this.lowIndex)
        {
            this.resolved = true;
            this.lowIndex = this.highIndex = this.startOffset = this.endOffset = -1;
        }
        else if (this.highIndex == this.lowIndex)
        {
            // A single entry is resolved straight away: if it is a gap the range is empty,
            // otherwise both bounds and cachedValue take its relative offset.
            this.resolved = true;
            TableEntry entry = table.entryAt(this.lowIndex);
            this.current = this.resolveTile(entry, mode);
            if (this.current == this.emptyTile)
            {
                this.lowIndex = this.highIndex = this.startOffset = this.endOffset = -1;
                return;
            }
            this.startOffset = entry.getOffset() - this.startKey;
            this.cachedValue = this.startOffset;
            this.endOffset = this.startOffset;
        }
        else
        {
            // These bounds are provisional, since the end entries may resolve to emptyTile;
            // resolved stays false so that findRange trims them later. In the example above they
            // are 5 - 4 = 1 and 8 - 4 = 4. position starts one before lowIndex for advance.
            this.startOffset = table.entryAt(this.lowIndex).getOffset() - this.startKey;
            this.endOffset = table.entryAt(this.highIndex).getOffset() - this.startKey;
            this.position = this.lowIndex - 1;
        }
    }

    /**
     * Scans up from lowIndex for the first non-gap entry, then down from highIndex to just above
     * it for the last one. If entries 1 to 3 exist and only entry 2 resolves to a tile, the upward
     * scan stops at 2 and the downward scan rejects 3, so the range collapses to entry 2. position
     * is left inside the window, so rewind is needed before advance once any getter has triggered
     * this.
     */
    private void findRange()
    {
        this.resolved = true;
        int pos;
        for (pos = this.lowIndex; pos <= this.highIndex; pos++)
        {
            this.position = pos;
            TableEntry entry = this.table.entryAt(pos);
            this.current = this.resolveTile(entry, this.mode);
            if (this.current == this.emptyTile) continue;
            this.lowIndex = this.position;
            this.startOffset = entry.getOffset() - this.startKey;
            if (this.position < this.highIndex)
            {
                this.position = this.highIndex;
                do
                {
                    if (this.position <= this.lowIndex) break;
                    TableEntry nextEntry = this.table.entryAt(this.position);
                    this.current = this.resolveTile(nextEntry, this.mode);
                    if (this.current != this.emptyTile)
                    {
                        this.highIndex = this.position;
                        this.endOffset = nextEntry.getOffset() - this.startKey;
                        return;
                    }
                    this.position--;
                } while (true);
            }
            // Only one non-gap entry remains. current is resolved again because the downward scan
            // may have set it to emptyTile.
            this.highIndex = this.lowIndex;
            this.current = this.resolveTile(this.table.entryAt(this.lowIndex), this.mode);
            this.startOffset = this.endOffset = this.startOffset;
            this.cachedValue = this.endOffset;
            return;
        }
        // Every entry is a gap, so the range becomes empty.
        this.position = pos;
        this.lowIndex = this.highIndex = this.startOffset = this.endOffset = -1;
    }

    @Override
    public int getLastOffset()
    {
        if (!this.resolved) this.findRange();
        return this.endOffset;
    }

    @Override
    public Tile valueAt(int index, int value)
    {
        // index is relative to startKey. Outside the bounds the result is null; inside them, a key
        // with no entry gives emptyTile.
        if (index >= this.startOffset && index <= this.endOffset)
        {
            if (this.startOffset == this.endOffset) return this.current;
            int tableIdx = this.table.findIndex(index + this.startKey);
            if (tableIdx < 0) return this.emptyTile;
            TableEntry entry = this.table.entryAt(tableIdx);
            return this.resolveTile(entry, this.mode);
        }
        return null;
    }

    @Override
    public boolean seekTo(int targetOffset)
    {
        // An empty range has endOffset -1, so every non-negative target fails here.
        if (targetOffset > this.endOffset) return false;
        if (this.startOffset == this.endOffset)
        {
            // For a one-entry range the seek always succeeds, and position is set back to 0 so
            // that the next advance reports the entry.
            this.position = 0;
            return true;
        }
        if (this.cachedValue == targetOffset) return true;
        // Seeking backwards restarts the scan at lowIndex. Otherwise the scan continues after the
        // current entry, which after rewind is lowIndex itself. With keys 5 and 8 and startKey 4,
        // seekTo(2) targets key 6, skips 5, and caches 8 - 4 = 4.
        if (this.cachedValue > targetOffset)
        {
            this.position = this.lowIndex;
        }
        else this.position++;
        int targetKey = targetOffset + this.startKey;
        do
        {
            if (this.position > this.highIndex) return false;
            TableEntry entry = this.table.entryAt(this.position);
            // The first non-gap entry at or after the target key is taken, so the hit may lie
            // beyond targetOffset.
            if (entry.getOffset() >= targetKey)
            {
                this.current = this.resolveTile(entry, this.mode);
                if (this.current != this.emptyTile)
                {
                    this.cachedValue = entry.getOffset() - this.startKey;
                    return true;
                }
            }
            this.position++;
        } while (true);
    }

    @Override
    public Iterator2 sliceAt(int index)
    {
        // Unlike valueAt, this does not check the bounds, and a missing key gives a cell of
        // emptyTile rather than null.
        int tableIdx = this.table.findIndex(index + this.startKey);
        if (tableIdx < 0) return new SingleCell(this.emptyTile);
        TableEntry entry = this.table.entryAt(tableIdx);
        return new SingleCell(this.resolveTile(entry, this.mode));
    }

    @Override
    public Iterator2 copyFor(Event other)
    {
        return new RangeIterator(this, other);
    }

    @Override
    public boolean seekRange(int index, int index2)
    {
        // The second coordinate is ignored, since offsets run along the first.
        return this.seekTo(index);
    }

    @Override
    public int getStepSize()
    {
        return 1;
    }

    @Override
    public Iterator2 restrict(int index)
    {
        return this;
    }

    @Override
    public boolean advance()
    {
        // startOffset is -1 only for an empty range.
        if (this.startOffset < 0) return false;
        if (this.startOffset == this.endOffset)
        {
            // The entry is reported once; advance then fails until rewind or seekTo sets position
            // back to 0. cachedValue already holds the entry's offset.
            if (this.position >= 0)
            {
                this.position = -1;
                return true;
            }
            return false;
        }
        if (this.position >= this.highIndex) return false;
        // Moves to the next entry. A gap sends control into the loop below, which skips further
        // gaps and fails after highIndex.
        TableEntry entry = this.table.entryAt(++this.position);
        this.current = this.resolveTile(entry, this.mode);
        if (this.current != this.emptyTile)
        {
            this.cachedValue = entry.getOffset() - this.startKey;
            return true;
        }
        do
        {
            if (++this.position <= this.highIndex) continue;
            return false;
        } while ((this.current = this.resolveTile(entry = this.table.entryAt(this.position), this.mode)) == this.emptyTile);
        this.cachedValue = entry.getOffset() - this.startKey;
        return true;
    }

    @Override
    public void rewind()
    {
        // A one-entry range rewinds to 0, so that advance reports its entry again. An empty range
        // also rewinds to 0; that does not matter, because advance checks startOffset first.
        this.position = this.startOffset == this.endOffset ? 0 : this.lowIndex - 1;
    }

    @Override
    public int getSpan()
    {
        // Counts keys rather than entries: start 4 and end 10 give 10 - 4 + 1 = 7.
        return this.getLength();
    }

    @Override
    public Tile getCurrent()
    {
        return this.current;
    }

    @Override
    public boolean isResolved()
    {
        return this.resolved;
    }

    @Override
    public boolean isSingle()
    {
        return false;
    }

    @Override
    public int getLastValue()
    {
        return this.cachedValue;
    }

    @Override
    public int getFirstOffset()
    {
        if (!this.resolved) this.findRange();
        // After trimming, this is 0 for any non-empty range and -1 for an empty one;
        // getStartOffset behaves the same.
        return this.startOffset < 0 ? -1 : 0;
    }

    @Override
    public int getCurrentOffset()
    {
        return this.cachedValue;
    }

    @Override
    public boolean isReversed()
    {
        return true;
    }

    @Override
    public boolean isForward()
    {
        return false;
    }

    @Override
    public int getEndOffset()
    {
        if (!this.resolved) this.findRange();
        return this.endOffset;
    }

    @Override
    public int getLength()
    {
        return this.endKey - this.startKey + 1;
    }

    @Override
    public int getStartOffset()
    {
        if (!this.resolved) this.findRange();
        return this.startOffset < 0 ? -1 : 0;
    }

    @Override
    public int getMinOffset()
    {
        if (!this.resolved) this.findRange();
        return this.startOffset;
    }

    @Override
    public int getCrossOffset()
    {
        return 0;
    }

    @Override
    public int getBeginOffset()
    {
        if (!this.resolved) this.findRange();
        return this.startOffset;
    }
}
