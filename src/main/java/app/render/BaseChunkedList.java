/*
 * Maps each CellStore operation onto one of the store's own abstract operations, so a subclass
 * supplies only the chunk-level work. Most overrides pass their call straight through. The ones
 * with logic turn key bounds into positions, pack a row height into two entry bytes, test
 * sparseness from the last key, or copy a whole row from ColumnData. Key lookups go through
 * findIndex; a negative result gives an absent key's insertion slot.
 */
package app.render;

/**
 * A store of rows by sorted int key, kept in chunks; ChunkedIntList holds the bytes. The store's
 * own names are declared here, and the CellStore names are answered through them.
 */
abstract class BaseChunkedList implements CellStore {
    public abstract void reset(int initialSize);

    public abstract void setup(int maxEntries, int maxValue);

    public abstract int size();

    public abstract int getInt(int n);

    public abstract int valueAt(int n);

    public abstract void setByte(int n, int offset, byte val);

    public abstract byte readByte(int n, int offset);

    public abstract int indexOf(int n, int from);

    public abstract int positionOf(int n);

    public abstract int searchIndex(int n, int from, int to);

    public abstract int insertAt(int index, CellValue val, int indexes);

    /**
     * Copies a row from another form of row data: its header, then its cells.
     */
    public int insertFrom(int index, ColumnData data, boolean clear) {
        // The header is fetched with flags 7 and inserted with room for data.count() cells. The
        // slot that insertAt returns then opens a cursor, and each cell is first inserted under
        // its key, then given its value.
        int at = this.insertAt(index, data.fetch(new CellValue(), 7), data.count());
        ChunkCursor row = this.cursorAt(at);
        // One CellValue serves every cell as the holder passed to getCell; whatever getCell
        // returns goes to setCell.
        CellValue cell = new CellValue();
        for (int i = 0; i < data.count(); i++) {
            row.insertCell(i, data.keyAt(i));
            row.setCell(i, data.getCell(i, cell));
        }
        return at;
    }

    public abstract int iteratorAt(int index, boolean desc);

    public abstract int indexOfFirst(int index);

    public abstract int lookup(int val, int index);

    public abstract CellValue getInto(int index, CellValue into, int flags);

    public abstract IntCursor iterator();

    public abstract int sumBefore(int index);

    public abstract int countRange(int start, int end);

    public abstract void trimRange(int start, int size);

    public abstract void deleteRange(int start, int size);

    public abstract void addValue(int index, int val);

    public abstract void insertChunkAt(int index, CellValue data, int flags);

    public abstract ColumnData newCursor(Object tag);

    public abstract IntCursor rangeIterator(int startValue, int startIndex, int endValue, int endIndex, boolean asc);

    public abstract IntCursor rangeIterator(int start, int end, boolean iterate);

    public abstract RowTree createView(SheetContext docModel, RowTable rowTable, int rowFrom);

    public abstract void compact(int newMaxEntries, int newMaxValue, int gap, int spacing);

    public abstract boolean trim(int newMaxEntries, int newMaxValue);

    public abstract void setNoCache(boolean val);

    public abstract void listen(ChunkListener l);

    public abstract ChunkCursor cursorAt(int offset);

    abstract int insertInternal(int index, int chunkOffs, int spos, int epos, int value);

    abstract int shrinkEntry(int index, int start, int used, int end, int spare, boolean trim);

    abstract byte[] chunkBytes(int index);

    abstract int chunkStart(int index);

    abstract int chunkEnd(int index);

    abstract int chunkSize();

    @Override
    public int insert(int pos, CellValue row, int cells) {
        return this.insertAt(pos, row, cells);
    }

    @Override
    public ColumnData columnAt(int index) {
        return this.cursorAt(index);
    }

    @Override
    public IntCursor cursor() {
        return this.iterator();
    }

    @Override
    public IntCursor cursor(int fromKey, int toKey, boolean asc) {
        // A negative fromKey means no lower bound and starts at slot 0. Otherwise an absent key's
        // result -(i)-1 is decoded to slot i (for example -3 to slot 2), and sumBefore gives the
        // first rank.
        int first = fromKey < 0 ? 0 : this.findIndex(fromKey);
        int firstRank = this.sumBefore(first < 0 ? -first - 1 : first);
        int last = toKey < 0 ? -1 : this.findIndex(toKey);
        int lastRank;
        if (toKey < 0) {
            lastRank = this.size() - 1;
        } else {
            // An absent toKey ends one rank before its insertion slot, and a present one ends at
            // its own rank; a negative toKey runs to size()-1.
            lastRank = last < 0 ? this.sumBefore(-last - 1) - 1 : this.sumBefore(last);
        }
        // No rank lies in range, so null comes back rather than an empty cursor; rowsBetween
        // passes this null on as well.
        if (firstRank > lastRank) {
            return null;
        }
        return this.rangeIterator(this.positionOf(firstRank), this.positionOf(lastRank), asc);
    }

    @Override
    public IntCursor orderedCursor(int from, int to, boolean asc) {
        // These bounds are positions, passed straight to rangeIterator with no key lookup, unlike
        // cursor(fromKey, toKey, asc).
        return this.rangeIterator(from, to, asc);
    }

    @Override
    public int count() {
        return this.size();
    }

    @Override
    public RowTree buildIndex(SheetContext sheet, RowTable table, int direction) {
        return this.createView(sheet, table, direction);
    }

    @Override
    public int keyAt(int index) {
        return this.getInt(index);
    }

    @Override
    public int findIndex(int key) {
        return this.indexOfFirst(key);
    }

    @Override
    public void shift(int index, int delta) {
        this.deleteRange(index, delta);
    }

    @Override
    public void clear() {
        this.reset(0);
    }

    @Override
    public int rowToSlot(int rank) {
        return this.positionOf(rank);
    }

    @Override
    public void removeAt(int index, int count) {
        this.trimRange(index, count);
    }

    /**
     * True when fewer than half of the keys up to the last one hold a row.
     */
    @Override
    public boolean isSparse() {
        int size = this.size();
        // The entry that iteratorAt(-1, true) gives is read as the last one. For example, 3 rows
        // with last key 6 count as sparse (6 >= 6), but with last key 5 they do not; an empty
        // store never does.
        return size > 0 && this.getInt(this.iteratorAt(-1, true)) >= size << 1;
    }

    @Override
    public byte flags(int index, int offset) {
        return this.readByte(index, offset);
    }

    @Override
    public void setFlags(int index, int offset, byte flags) {
        this.setByte(index, offset, flags);
    }

    @Override
    public int heightAt(int index) {
        // Bytes 3 and 4 hold the height, high byte first. Masking with 255 keeps a negative byte
        // from spreading sign bits, so 0x01 and 0x2C read as 300.
        return (this.readByte(index, 3) & 255) << 8 | this.readByte(index, 4) & 255;
    }

    @Override
    public void setHeight(int index, int height) {
        // Only the low 16 bits are kept: 300 writes 0x01 then 0x2C, and any height above 65535
        // loses its high bits.
        this.setByte(index, 3, (byte) (height >> 8));
        this.setByte(index, 4, (byte) height);
    }

    @Override
    public CellValue fetch(int index, CellValue into, int flags) {
        return this.getInto(index, into, flags);
    }

    @Override
    public void store(int index, CellValue row, int flags) {
        this.insertChunkAt(index, row, flags);
    }

    @Override
    public IntCursor rows(int from, int to, boolean asc) {
        return this.rangeIterator(from, to, asc);
    }

    @Override
    public Row load(int index) {
        return new Row(null, null, this.cursorAt(index), true);
    }

    @Override
    public Row resolve(int[] mark) {
        // The key is mark's next-to-last element, so mark needs at least two; an absent key gives
        // null, not a Row.
        int index = this.findIndex(mark[mark.length - 2]);
        return index < 0 ? null : this.load(index);
    }

    @Override
    public int find(int key, int hint) {
        return this.indexOf(key, hint);
    }

    @Override
    public IntCursor rowsBetween(int fromKey, int toKey, boolean asc) {
        return this.cursor(fromKey, toKey, asc);
    }

    @Override
    public int keyOf(int index) {
        return this.getInt(index);
    }

    @Override
    public int adjacent(int index, boolean back) {
        return this.iteratorAt(index, back);
    }
}
