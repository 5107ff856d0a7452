/*
 * Cursor over the occupied entries of a ColumnData between keys start and end inclusive, where an
 * entry is occupied when its flag is nonzero. The constructor finds the first and last occupied
 * keys and stores them as offsets from start, with -1 when none exist, together with an iterator
 * over that span. next, advance, findEntry and entryAt then step through or search the table, and
 * they keep the last table position found as a hint. A single occupied entry is served without an
 * iterator, through current and a cached cell.
 */
package app.render;

import app.render.gfx.core.ArrayUtil;

class RunCursor extends CursorBase {
    private IntCursor cursor;
    private ColumnData table;
    /**
     * position is a table position used as the next search hint; in the single-entry case it also
     * marks whether next has already returned the entry (-1 means not yet).
     */
    private int start, end, first, last, position = -1;
    private CellValue scratch = new CellValue();

    // Locates the first and last occupied entries between start and end.
    public RunCursor(Event event, Document2 document, ColumnData table, int start, int end) {
        super(event, document);
        IntCursor iter = null;
        int first = -1;
        int last = -1;
        this.position = -1;
        this.table = table;
        this.start = start;
        this.end = end;
        // findRange reports whether the range has any entries and fills curs with two table
        // positions, used below as the first and last candidates.
        int[] curs = new int[]{-1, -1};
        if (table.findRange(start, end, curs)) {
            this.position = curs[0];
            boolean cursFlag = false;
            IntCursor firstIter = this.table.iterator(start, this.position, end, curs[1], false);
            // An unflagged first candidate is skipped by stepping firstIter, discarding its first
            // result, until a flagged position appears. Running out leaves first at -1 and the
            // cursor empty.
            if (this.table.flagAt(this.position) == 0) {
                firstIter.nextIndex();
                while (true) {
                    this.position = firstIter.nextIndex();
                    if (this.position < 0) {
                        this.cursor = null;
                        cursFlag = true;
                        break;
                    } else if (this.table.flagAt(this.position) != 0) {
                        this.current = this.table.read(this.position, this.scratch, 7);
                        first = this.current.key;
                        curs[0] = this.position;
                        cursFlag = true;
                        break;
                    }
                }
            } else {
                this.current = this.table.read(this.position, this.scratch, 7);
                first = this.current.key;
            }
            if (first > -1) {
                // When the last candidate is unflagged, a second iterator built with its final
                // argument true is stepped until a flagged position gives last. position is then
                // restored to the first entry's table position.
                if (curs[1] > this.position) {
                    boolean cursFlag2 = cursFlag;
                    if (this.table.flagAt(curs[1]) != 0) {
                        last = this.table.keyAt(curs[1]);
                    } else {
                        IntCursor tailIter = this.table.iterator(first, this.position, end, curs[1], true);
                        tailIter.nextIndex();
                        do {
                            this.position = tailIter.nextIndex();
                        } while (this.table.flagAt(this.position) == 0);
                        last = this.table.keyAt(this.position);
                        curs[1] = this.position;
                        this.position = curs[0];
                        cursFlag2 = true;
                    }
                    // A fresh iterator over first..last is built only when either bound had to be
                    // searched for and more than one key remains; otherwise firstIter is reused.
                    if (cursFlag2) {
                        if (first < last) {
                            iter = this.table.iterator(first, this.position, last, curs[1], false);
                        }
                    } else {
                        iter = firstIter;
                    }
                    // The bounds become offsets only after the iterator is built, because the
                    // iterator takes absolute keys. For example, start 100 with occupied keys 103
                    // and 110 gives first 3 and last 10.
                    first -= start;
                    last -= start;
                } else {
                    // With a single candidate, first and last are the same offset and no iterator
                    // is kept.
                    last = first - start;
                    first = last;
                }
            } else {
                iter = firstIter;
            }
        }
        this.cursor = iter;
        this.first = first;
        this.last = last;
    }

    /**
     * firstOffset and lastOffset both give current's key as an offset from start.
     */
    @Override
    public int firstOffset() {
        return this.current.key - this.start;
    }

    @Override
    public int lastOffset() {
        return this.current.key - this.start;
    }

    @Override
    public int span() {
        return length();
    }

    /**
     * -1 only when no occupied entry was found, because last stays -1 in that case.
     */
    @Override
    public int endFlag() {
        return this.last < 0 ? -1 : 0;
    }

    @Override
    public int startFlag() {
        return this.first < 0 ? -1 : 0;
    }

    @Override
    public int kind() {
        return 1;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public int getFirstIndex() {
        return this.first;
    }

    @Override
    public int getLastIndex() {
        return this.last;
    }

    @Override
    public int maxIndex() {
        return this.last;
    }

    @Override
    public int minIndex() {
        return this.first;
    }

    @Override
    public boolean isVariable() {
        return false;
    }

    @Override
    public int depth() {
        return 0;
    }

    /**
     * place is an offset from start. A single entry returns its cell, which is built once and then
     * cached. Otherwise a negative search result means no entry exists; it is turned back into a
     * position by -r-1, so -4 becomes 3, and kept as the hint for the next search.
     */
    @Override
    public Tile findEntry(int key, int place) {
        if (place < this.first || place > this.last) {
            return ElementType.BLANK;
        }
        Tile result;
        if (this.first == this.last) {
            if (this.cachedCell != null) {
                result = this.cachedCell;
            } else {
                this.cachedCell = buildCell();
                result = this.cachedCell;
            }
            return result;
        }
        this.position = this.table.search(this.start + place, this.position);
        if (this.position < 0) {
            this.position = -this.position;
            this.position--;
            return ElementType.BLANK;
        }
        return cellFor(this.table.read(this.position, this.scratch, 4));
    }

    /**
     * In the single-entry case the first call sets position to 0 and succeeds, and later calls
     * fail until reset. Otherwise it steps past unflagged positions, reads the next flagged entry
     * into current and drops the cached cell.
     */
    @Override
    public boolean next() {
        if (this.first < 0) {
            return false;
        }
        if (this.first == this.last) {
            if (this.position > -1) {
                return false;
            }
            this.position = 0;
            return true;
        }
        int fpos = this.cursor.nextIndex();
        if (fpos < 0) {
            return false;
        }
        if (this.table.flagAt(fpos) == 0) {
            do {
                fpos = this.cursor.nextIndex();
                if (fpos < 0) {
                    return false;
                }
            } while (this.table.flagAt(fpos) == 0);
        }
        this.current = this.table.read(fpos, this.scratch, this.mode);
        this.cachedCell = null;
        return true;
    }

    @Override
    public boolean isReverse() {
        return false;
    }

    @Override
    public boolean isForward() {
        return true;
    }

    /**
     * Counts every key from start to end, occupied or not, so 100..109 gives 10.
     */
    @Override
    public int length() {
        return (this.end - this.start) + 1;
    }

    /**
     * Rewinds the iterator when several entries exist, or sets position back to -1 so a single
     * entry can be returned again. An empty cursor is left unchanged.
     */
    @Override
    public void reset() {
        if (this.last > this.first) {
            this.cursor.rewind();
        } else if (this.first > -1) {
            this.position = -1;
        }
    }

    /**
     * An index at or before first rewinds and reloads the first entry, and a single entry needs
     * nothing. An index past last fails. Otherwise the iterator jumps to key start+index, and next
     * reads the following flagged entry.
     */
    @Override
    public boolean advance(int index) {
        if (this.first < 0) {
            return false;
        }
        if (index <= this.first) {
            if (this.first < this.last) {
                this.cursor.rewind();
                this.current = this.table.read(this.cursor.nextIndex(), this.scratch, this.mode);
                this.cachedCell = null;
            }
            return true;
        } else if (index > this.last) {
            return false;
        } else {
            this.cursor.skipTo(this.start + index);
            return next();
        }
    }

    @Override
    public boolean skipTo(int key, int index) {
        return advance(index);
    }

    @Override
    public app.render.Iterator2 slice(int start) {
        return new ValueCursor(this.event, this.document, entryAt(0, start));
    }

    /**
     * Same bounds checks and search as findEntry, but it returns the CellValue read into the
     * scratch object instead of a Tile. Returns null outside first..last or when no entry has that
     * key.
     */
    public CellValue entryAt(int key, int index) {
        if (index < this.first || index > this.last) {
            return null;
        }
        if (this.first == this.last) {
            return this.current;
        }
        this.position = this.table.search(this.start + index, this.position);
        if (this.position >= 0) {
            return this.table.read(this.position, this.scratch, this.mode);
        }
        this.position = -this.position;
        this.position--;
        return null;
    }

    @Override
    public Iterator2 seekTo(int location) {
        return this;
    }

    /**
     * The private constructor takes first and last directly and builds a key iterator over
     * start+first..start+last instead of rescanning the table. copyState then carries over the
     * inherited state, and position is copied last.
     */
    @Override
    public Iterator2 copy(Event event) {
        RunCursor cursor = new RunCursor(this.event, this.document, this.table, this.start, this.end, this.first, this.last);
        cursor.copyState(this);
        cursor.position = this.position;
        return cursor;
    }

    /**
     * With no occupied entry it returns a BLANK run of length(). Otherwise it fills an array of
     * last-first+1 BLANK tiles and puts each flagged entry at its key minus start minus first;
     * with start 100 and first 3, key 107 lands in slot 4. Afterwards the iterator is moved to
     * just past current's key.
     */
    @Override
    public app.render.Iterator2 toRun(Event event) {
        app.render.Iterator2 iter;
        Tile[] entries;
        if (this.last < 0) {
            iter = new EmptyCursor(ElementType.BLANK, 8, 1, length());
        } else {
            if (this.last == this.first) {
                if (this.cachedCell == null) {
                    this.cachedCell = buildCell();
                }
                entries = new Tile[]{this.cachedCell};
            } else {
                entries = new Tile[((this.last - this.first) + 1)];
                ArrayUtil.fill(entries, 0, entries.length, ElementType.BLANK);
                this.cursor.rewind();
                while (true) {
                    int n = this.cursor.nextIndex();
                    if (n < 0) {
                        break;
                    } else if (this.table.flagAt(n) != 0) {
                        CellValue block = this.table.read(n, this.scratch, 5);
                        entries[(block.key - this.start) - this.first] = cellFor(block);
                    }
                }
                if (this.current != null) {
                    this.cursor.skipTo(this.current.key + 1);
                }
            }
            iter = new RowCursor(entries, false, -this.first, length(), 8, ElementType.BLANK, -1, false);
        }
        return iter;
    }

    /**
     * Takes first and last as offsets that were already computed, and builds the key iterator only
     * when last is not -1.
     */
    private RunCursor(Event event, Document2 document, ColumnData table, int start, int end, int first, int last) {
        super(event, document);
        this.position = -1;
        this.table = table;
        this.start = start;
        this.end = end;
        this.first = first;
        this.last = last;
        if (last > -1) {
            this.cursor = this.table.keyIterator(start + first, start + last, false);
        }
    }
}
