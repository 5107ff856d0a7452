/*
 * Models a run of span positions in which positions listed in a sorted offsets array show the
 * matched tile and all other positions show the fallback tile. The constructor and update narrow
 * the array to a window of entries lying in [base, base + span), held as startIndex to endIndex.
 * Every lookup and the cursor stay inside that window and report offsets relative to base. rewind,
 * advance and seekTo step a cursor over the hits, leaving the current relative offset in
 * lastValue, or -1 once the window is exhausted. The reversed flag selects which coordinate
 * argument the offsets follow.
 */
package app.render;

import java.util.Arrays;

class OffsetSequence extends Region
{
    private Tile fallback;
    private Tile matched;
    private int count;
    /**
     * Must be sorted ascending, because every lookup uses Arrays.binarySearch. The copy
     * constructor shares this array rather than duplicating it.
     */
    private int[] offsets;
    private int base;
    private boolean reversed;
    private int span;
    private boolean chunked;
    private int anchor;
    /**
     * Window bounds into offsets, with the start inclusive and the end exclusive.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Index of the last hit reached by advance or seekTo. rewind sets it one before startIndex.
     */
    private int cursor;
    private int lastValue;
    private int length;

    OffsetSequence(OffsetSequence sequence)
    {
        this.fallback = sequence.fallback;
        this.matched = sequence.matched;
        this.count = sequence.count;
        this.offsets = sequence.offsets;
        this.base = sequence.base;
        this.reversed = sequence.reversed;
        this.span = sequence.span;
        this.chunked = sequence.chunked;
        this.anchor = sequence.anchor;
        this.startIndex = sequence.startIndex;
        this.endIndex = sequence.endIndex;
        this.cursor = sequence.cursor;
        this.lastValue = sequence.lastValue;
        this.length = sequence.length;
    }

    public OffsetSequence(Tile background, Tile match, int count,
                          int[] hits, int minHit, int range,
                          boolean reversed, int start, boolean chunked)
    {
        this.fallback = background;
        this.matched = match;
        this.count = count;
        this.offsets = hits;
        this.base = minHit;
        this.reversed = reversed;
        this.anchor = start;
        this.chunked = chunked;
        this.span = range;
        // Finds the first entry at or above base, using the insertion point when base is absent,
        // then the first entry at or above base + span. The window therefore holds values v with
        // base <= v < base + span. For offsets {3, 5, 9, 14}, base 4 and span 10: 4 is absent with
        // insertion point 1, and 14 is found at index 3, so the window is indices 1 to 2 (values 5
        // and 9) and length is 2.
        this.startIndex = Arrays.binarySearch(this.offsets, 0, this.offsets.length + 0, this.base);
        if (this.startIndex < 0) this.startIndex = -this.startIndex - 1;
        this.endIndex = Arrays.binarySearch(this.offsets, this.startIndex, this.offsets.length, this.base + this.span);
        if (this.endIndex < 0) this.endIndex = -this.endIndex - 1;
        this.length = this.endIndex - this.startIndex;
    }

    @Override
    public int getLastOffset()
    {
        // Relative offset of the window's last entry, which is 9 - 4 = 5 in the example above; -1
        // for an empty window.
        return this.length > 0 ? this.offsets[this.endIndex - 1] - this.base : -1;
    }

    @Override
    public boolean isAnchored()
    {
        return this.chunked && this.reversed;
    }

    @Override
    public Tile valueAt(int value, int offset)
    {
        // Only the coordinate that the offsets follow is used; base is added to it to get the
        // absolute position before the window search.
        int target = (this.reversed ? value : offset) + this.base;
        int idx = Arrays.binarySearch(this.offsets, this.startIndex, this.length + this.startIndex, target);
        return idx > -1 ? this.matched : this.fallback;
    }

    @Override
    public void update(Event sheet)
    {
        // Only chunked sequences follow the cell they are read from: reversed ones track its row
        // (rowIndex), others its column. The shift moves base the opposite way, so anchor 10 and
        // row 12 lower base by 2. The window is then recomputed.
        if (!this.chunked) return;
        if (this.reversed)
        {
            if (sheet.rowIndex == this.anchor) return;
            this.base += this.anchor - sheet.rowIndex;
            this.anchor = sheet.rowIndex;
        }
        else
        {
            if (sheet.columnIndex == this.anchor) return;
            this.base += this.anchor - sheet.columnIndex;
            this.anchor = sheet.columnIndex;
        }
        this.startIndex = Arrays.binarySearch(this.offsets, 0, this.offsets.length + 0, this.base);
        if (this.startIndex < 0) this.startIndex = -this.startIndex - 1;
        this.endIndex = Arrays.binarySearch(this.offsets, this.startIndex, this.offsets.length, this.base + this.span);
        if (this.endIndex < 0) this.endIndex = -this.endIndex - 1;
        this.length = this.endIndex - this.startIndex;
    }

    @Override
    public boolean seekTo(int value)
    {
        // Asking for the current value again returns at once without moving the cursor.
        if (value == this.lastValue) return true;
        int target = value + this.base;
        // Tries the entry just after the cursor first, which is the common case when callers seek
        // forward step by step.
        ++this.cursor;
        // If the next entry is already past the target and the one before it is too, the target
        // lies further back. The earlier part of the window is then searched, and the cursor lands
        // on the first entry at or above the target.
        if (this.cursor < this.endIndex && this.offsets[this.cursor] > target)
        {
            if (this.cursor > 0 && this.offsets[this.cursor - 1] > target)
            {
                this.cursor = Arrays.binarySearch(this.offsets, this.startIndex, this.cursor - this.startIndex - 1 + this.startIndex, target);
                if (this.cursor < 0) this.cursor = -this.cursor - 1;
            }
            this.lastValue = this.offsets[this.cursor] - this.base;
            return true;
        }
        if (this.cursor < this.endIndex && this.offsets[this.cursor] == target)
        {
            this.lastValue = target - this.base;
            return true;
        }
        // Otherwise the target lies beyond the next entry, so the rest of the window is searched,
        // or the cursor has run off the end, so the whole window is searched. Example: with
        // offsets {3, 5, 9, 14} and base 4, after rewind, seekTo(3) targets 7. The next entry, 5,
        // is below it, so indices [2, 3) are searched, insertion point 2 is taken, and lastValue
        // becomes 9 - 4 = 5.
        this.cursor = this.cursor < this.endIndex ? Arrays.binarySearch(this.offsets, this.cursor + 1, this.endIndex - this.cursor - 1 + this.cursor + 1, target) : Arrays.binarySearch(this.offsets, this.startIndex, this.length + this.startIndex, target);
        if (this.cursor < 0)
        {
            this.cursor = -this.cursor - 1;
            // No entry at or above the target lies inside the window, so the seek fails and the
            // cursor is left at or past endIndex.
            if (this.cursor >= this.endIndex)
            {
                this.lastValue = -1;
                return false;
            }
        }
        this.lastValue = this.offsets[this.cursor] - this.base;
        return true;
    }

    @Override
    public int getCount()
    {
        return this.count;
    }

    @Override
    public Iterator2 sliceAt(int value)
    {
        // Slicing along the offsets' own coordinate collapses to one cell: matched if value is a
        // hit, otherwise fallback, with count carried along. Slicing along the other coordinate
        // returns this sequence unchanged. restrict does the reverse.
        if (this.reversed)
        {
            int idx = Arrays.binarySearch(this.offsets, this.startIndex, this.length + this.startIndex, value + this.base);
            Tile tile = idx > -1 ? this.matched : this.fallback;
            return new SingleCell(tile, this.count);
        }
        return this;
    }

    @Override
    public Iterator2 copyFor(Event sheet)
    {
        // The copy shares the offsets array and both tiles but has its own base, window and
        // cursor, so update or advance on one does not move the other.
        return new OffsetSequence(this);
    }

    @Override
    public boolean seekRange(int value, int offset)
    {
        return this.seekTo(this.reversed ? value : offset);
    }

    @Override
    public int getStepSize()
    {
        // Step size and length swap with the orientation. A reversed sequence steps by 1 over a
        // length of span, and a forward one steps by span over a length of 1.
        return this.reversed ? 1 : this.span;
    }

    @Override
    public Iterator2 restrict(int value)
    {
        if (this.reversed) return this;
        int idx = Arrays.binarySearch(this.offsets, this.startIndex, this.length + this.startIndex, value + this.base);
        Tile tile = idx > -1 ? this.matched : this.fallback;
        return new SingleCell(tile, this.count);
    }

    @Override
    public boolean advance()
    {
        ++this.cursor;
        if (this.cursor < this.endIndex)
        {
            this.lastValue = this.offsets[this.cursor] - this.base;
            return true;
        }
        this.lastValue = -1;
        return false;
    }

    @Override
    public void rewind()
    {
        // Starts one before the window so that the first advance lands on startIndex.
        this.cursor = this.startIndex - 1;
        this.lastValue = -1;
    }

    @Override
    public int getSpan()
    {
        return this.span;
    }

    @Override
    public Tile getSingleValue()
    {
        // Yields matched only for a span of 1 whose single position is a hit; every other case
        // yields fallback.
        return this.span == 1 && this.length > 0 ? this.matched : this.fallback;
    }

    @Override
    public Tile getCurrent()
    {
        // advance and seekTo only ever stop on hits, so matched is returned whatever the cursor
        // state.
        return this.matched;
    }

    @Override
    public boolean isResolved()
    {
        return true;
    }

    @Override
    public boolean isSingle()
    {
        return this.span == 1;
    }

    @Override
    public int getLastValue()
    {
        return this.lastValue;
    }

    @Override
    public int getFirstOffset()
    {
        // For a reversed sequence, the first and start offsets are 0, while begin and end give the
        // relative offsets of the first and last hits. A forward sequence reverses these: first
        // gives the first hit, start gives the last hit, and begin and end are 0. All four return
        // -1 for an empty window.
        if (this.length > 0) return this.reversed ? 0 : this.offsets[this.startIndex] - this.base;
        return -1;
    }

    @Override
    public int getCurrentOffset()
    {
        // Reports the current hit's offset on the reversed axis and 0 otherwise; getCrossOffset
        // does the opposite.
        return this.reversed ? this.lastValue : 0;
    }

    @Override
    public boolean isReversed()
    {
        return this.reversed;
    }

    @Override
    public boolean isForward()
    {
        return !this.reversed;
    }

    @Override
    public int getEndOffset()
    {
        if (this.length > 0) return this.reversed ? this.offsets[this.endIndex - 1] - this.base : 0;
        return -1;
    }

    @Override
    public int getLength()
    {
        return this.reversed ? this.span : 1;
    }

    @Override
    public int getStartOffset()
    {
        if (this.length > 0) return this.reversed ? 0 : this.offsets[this.endIndex - 1] - this.base;
        return -1;
    }

    @Override
    public boolean isChunked()
    {
        return this.chunked && !this.reversed;
    }

    @Override
    public int getMinOffset()
    {
        return this.length > 0 ? this.offsets[this.startIndex] - this.base : -1;
    }

    @Override
    public int getCrossOffset()
    {
        return this.reversed ? 0 : this.lastValue;
    }

    @Override
    public int getBeginOffset()
    {
        if (this.length > 0) return this.reversed ? this.offsets[this.startIndex] - this.base : 0;
        return -1;
    }

    @Override
    public Tile getPrimaryValue()
    {
        return this.span == 1 && this.length > 0 ? this.matched : this.fallback;
    }
}
