package app.render;

/**
 * One row entry of a ChunkedIntList, read and written in place. Its bytes are the row key and the
 * row value (variable length, seven bits a byte; values zigzag coded), a five-byte header (flags,
 * style, height), the cell count and the cells in column order. A cell is its column key, its type,
 * a flag byte, a two-byte style and its value. The bytes after the last cell are spare. A cursor
 * made by newCursor keeps its row in a buffer of its own.
 */
class ChunkCursor implements ColumnData {
    ChunkedIntList list;
    int index;
    int key;
    byte[] own;

    ChunkCursor(ChunkedIntList list, ChunkListener listener, ChunkFactory factory, Object tag) {
        CellValue row = (CellValue) tag;
        this.list = list;
        this.own = new byte[entrySize(row)];
        writeValue(this.own, 0, this.own.length, row);
        this.key = row.key;
        this.index = -1;
    }

    ChunkCursor(ChunkedIntList list, int index, ChunkListener listener, ChunkFactory factory) {
        this.list = list;
        this.index = index;
        this.key = list.getInt(index);
    }

    static int keySize(int key) {
        int n = 1;
        while ((key & ~0x7F) != 0) {
            key >>>= 7;
            n++;
        }
        return n;
    }

    static int valueSize(int value) {
        return keySize(value << 1 ^ value >> 31);
    }

    static int entrySize(CellValue row) {
        return keySize(row.key) + valueSize(row.value) + 6;
    }

    static int readKey(byte[] chunk, int off) {
        int value = 0;
        int shift = 0;
        while (true) {
            int b = chunk[off++];
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
    }

    static int readValue(byte[] chunk, int off) {
        return unzig(readKey(chunk, skip(chunk, off)));
    }

    private static int unzig(int value) {
        return value >>> 1 ^ -(value & 1);
    }

    /**
     * The offset just past the variable-length number at off.
     */
    private static int skip(byte[] chunk, int off) {
        while ((chunk[off++] & 0x80) != 0) {
        }
        return off;
    }

    private static int writeKey(byte[] chunk, int off, int key) {
        while ((key & ~0x7F) != 0) {
            chunk[off++] = (byte) (key & 0x7F | 0x80);
            key >>>= 7;
        }
        chunk[off++] = (byte) key;
        return off;
    }

    private static int writeNumber(byte[] chunk, int off, int value) {
        return writeKey(chunk, off, value << 1 ^ value >> 31);
    }

    private static int header(byte[] chunk, int off) {
        return skip(chunk, skip(chunk, off));
    }

    private static int readShort(byte[] chunk, int off) {
        return (chunk[off] & 255) << 8 | chunk[off + 1] & 255;
    }

    private static void writeShort(byte[] chunk, int off, int value) {
        chunk[off] = (byte) (value >> 8);
        chunk[off + 1] = (byte) value;
    }

    private static int cellEnd(byte[] chunk, int off) {
        return skip(chunk, skip(chunk, off) + 4);
    }

    /**
     * The byte at offset in the header of the row at off: 0 flags, 1-2 style, 3-4 height.
     */
    static byte readByte(byte[] chunk, int off, int offset) {
        return chunk[header(chunk, off) + offset];
    }

    static void writeByte(byte[] chunk, int off, int offset, byte value) {
        chunk[header(chunk, off) + offset] = value;
    }

    /**
     * The end of the used bytes of the entry that starts at from and ends at to.
     */
    static int dataEnd(byte[] chunk, int from, int to) {
        int pos = header(chunk, from) + 5;
        int count = readKey(chunk, pos);
        pos = skip(chunk, pos);
        for (int i = 0; i < count; i++) {
            pos = cellEnd(chunk, pos);
        }
        return pos;
    }

    static void clear(byte[] chunk, int from, int to) {
        for (int i = from; i < to; i++) {
            chunk[i] = 0;
        }
    }

    /**
     * How many bytes the key at pos grows by when delta is added. When its size stays, the new key
     * is written here and 0 is returned.
     */
    static int keyGrowth(byte[] chunk, int pos, int delta) {
        int old = readKey(chunk, pos);
        int growth = keySize(old + delta) - keySize(old);
        if (growth == 0) {
            writeKey(chunk, pos, old + delta);
        }
        return growth;
    }

    /**
     * Adds val to the key at fpos, whose size changes by vpos bytes, moving the used bytes up to
     * start along; the entry ends at npos.
     */
    static void adjustKey(byte[] chunk, int fpos, int start, int npos, int val, int vpos) {
        int old = readKey(chunk, fpos);
        int size = keySize(old);
        System.arraycopy(chunk, fpos + size, chunk, fpos + size + vpos, start - fpos - size);
        writeKey(chunk, fpos, old + val);
        if (vpos < 0) {
            clear(chunk, start + vpos, start);
        }
    }

    /**
     * Writes the row of value, without cells, at from; the bytes after it up to to are spare.
     */
    static void writeValue(byte[] chunk, int from, int to, CellValue value) {
        int pos = writeNumber(chunk, writeKey(chunk, from, value.key), value.value);
        chunk[pos] = value.flags;
        writeShort(chunk, pos + 1, value.style);
        writeShort(chunk, pos + 3, value.height);
        chunk[pos + 5] = 0;
        clear(chunk, pos + 6, to);
    }

    /**
     * Reads the key and value of the row at off, and its flags (1), style (2) and height (4) as
     * flags asks.
     */
    static void readInto(byte[] chunk, int off, CellValue into, int flags) {
        into.key = readKey(chunk, off);
        into.value = readValue(chunk, off);
        int pos = header(chunk, off);
        if ((flags & 1) != 0) {
            into.flags = chunk[pos];
        }
        if ((flags & 2) != 0) {
            into.style = readShort(chunk, pos + 1);
        }
        if ((flags & 4) != 0) {
            into.height = readShort(chunk, pos + 3);
        }
    }

    int key() {
        return this.key;
    }

    int index() {
        return this.index;
    }

    byte[] buffer() {
        return this.own != null ? this.own : this.list.chunkBytes(this.index);
    }

    int startOffset() {
        return this.own != null ? 0 : this.list.chunkStart(this.index);
    }

    int endOffset() {
        return this.own != null ? this.own.length : this.list.chunkEnd(this.index);
    }

    /**
     * Finds the row by its key again. When the key is gone (keys were shifted), the cursor stays
     * at its index and takes the key found there.
     */
    void refresh() {
        if (this.own == null) {
            int i = this.list.indexOf(this.key, this.index);
            if (i >= 0) {
                this.index = i;
            } else {
                this.key = this.list.getInt(this.index);
            }
        }
    }

    /**
     * Offset of the cell at pos; pos equal to the count gives the end of the cells.
     */
    private int cellOffset(int pos) {
        byte[] chunk = this.buffer();
        int off = skip(chunk, header(chunk, this.startOffset()) + 5);
        for (int i = 0; i < pos; i++) {
            off = cellEnd(chunk, off);
        }
        return off;
    }

    /**
     * Puts bytes in place of the bytes from..to of the row, moving the rest of the row along. A
     * row that must grow gets room from the store and may move in its chunk.
     */
    private void replace(int from, int to, byte[] bytes) {
        byte[] chunk = this.buffer();
        int start = this.startOffset();
        int end = this.endOffset();
        int used = dataEnd(chunk, start, end);
        int grow = bytes.length - to + from;
        if (used + grow > end) {
            if (this.own != null) {
                this.own = new byte[used + grow];
                System.arraycopy(chunk, 0, this.own, 0, used);
            } else {
                this.list.insertInternal(this.index, start, used, end, used + grow - end);
                int moved = this.startOffset() - start;
                from += moved;
                to += moved;
                used += moved;
            }
            chunk = this.buffer();
        }
        System.arraycopy(chunk, to, chunk, from + bytes.length, used - to);
        System.arraycopy(bytes, 0, chunk, from, bytes.length);
        if (grow < 0) {
            clear(chunk, used + grow, used);
        }
    }

    private static byte[] cellBytes(int column, CellValue value) {
        byte[] bytes = new byte[keySize(column) + 4 + valueSize(value.value)];
        int off = writeKey(bytes, 0, column);
        bytes[off] = (byte) value.type;
        bytes[off + 1] = value.flags;
        writeShort(bytes, off + 2, value.style);
        writeNumber(bytes, off + 4, value.value);
        return bytes;
    }

    /**
     * Puts the cell count in place of the bytes from the count up to the cell at pos, keeping
     * the cells before pos, and adds cell after them.
     */
    private void rewriteCount(int count, int pos, int to, byte[] cell) {
        byte[] chunk = this.buffer();
        int at = header(chunk, this.startOffset()) + 5;
        int cells = skip(chunk, at);
        int kept = this.cellOffset(pos) - cells;
        byte[] bytes = new byte[keySize(count) + kept + cell.length];
        int off = writeKey(bytes, 0, count);
        System.arraycopy(chunk, cells, bytes, off, kept);
        System.arraycopy(cell, 0, bytes, off + kept, cell.length);
        this.replace(at, to, bytes);
    }

    @Override
    public int count() {
        this.refresh();
        byte[] chunk = this.buffer();
        return readKey(chunk, header(chunk, this.startOffset()) + 5);
    }

    @Override
    public int rowKey() {
        this.refresh();
        return this.key;
    }

    @Override
    public int keyAt(int pos) {
        this.refresh();
        return readKey(this.buffer(), this.cellOffset(pos));
    }

    @Override
    public int typeAt(int pos) {
        this.refresh();
        byte[] chunk = this.buffer();
        return chunk[skip(chunk, this.cellOffset(pos))] & 255;
    }

    @Override
    public int valueAt(int pos) {
        this.refresh();
        byte[] chunk = this.buffer();
        return unzig(readKey(chunk, skip(chunk, this.cellOffset(pos)) + 4));
    }

    @Override
    public CellValue getCell(int pos, CellValue into) {
        this.refresh();
        byte[] chunk = this.buffer();
        int off = this.cellOffset(pos);
        into.key = readKey(chunk, off);
        off = skip(chunk, off);
        into.type = chunk[off] & 255;
        into.flags = chunk[off + 1];
        into.style = readShort(chunk, off + 2);
        into.value = unzig(readKey(chunk, off + 4));
        return into;
    }

    @Override
    public int find(int column) {
        this.refresh();
        byte[] chunk = this.buffer();
        int count = this.count();
        int off = this.cellOffset(0);
        for (int i = 0; i < count; i++) {
            int k = readKey(chunk, off);
            if (k == column) {
                return i;
            }
            if (k > column) {
                return -i - 1;
            }
            off = cellEnd(chunk, off);
        }
        return -count - 1;
    }

    @Override
    public void setCell(int pos, CellValue value) {
        this.refresh();
        int from = this.cellOffset(pos);
        this.replace(from, this.cellOffset(pos + 1), cellBytes(readKey(this.buffer(), from), value));
    }

    @Override
    public void insertCell(int pos, int column) {
        this.refresh();
        this.rewriteCount(this.count() + 1, pos, this.cellOffset(pos), cellBytes(column, new CellValue()));
    }

    @Override
    public void removeCells(int pos, int count) {
        this.refresh();
        this.rewriteCount(this.count() - count, pos, this.cellOffset(pos + count), new byte[0]);
    }

    @Override
    public void shift(int pos, int delta) {
        this.refresh();
        int count = this.count();
        CellValue cell = new CellValue();
        for (int i = pos; i < count; i++) {
            this.getCell(i, cell);
            this.replace(this.cellOffset(i), this.cellOffset(i + 1), cellBytes(cell.key + delta, cell));
        }
    }

    @Override
    public void scale(int factor) {
        this.refresh();
        byte[] chunk = this.buffer();
        int off = header(chunk, this.startOffset()) + 3;
        writeShort(chunk, off, Math.min(readShort(chunk, off) * factor, 0xFFFF));
    }

    @Override
    public CellValue fetch(CellValue into, int flags) {
        this.refresh();
        readInto(this.buffer(), this.startOffset(), into, flags);
        return into;
    }

    /**
     * Writes the flags (1), style (2) and height (4) of value into the row header, as flags asks.
     */
    @Override
    public void store(CellValue value, int flags) {
        this.refresh();
        byte[] chunk = this.buffer();
        int off = header(chunk, this.startOffset());
        if ((flags & 1) != 0) {
            chunk[off] = value.flags;
        }
        if ((flags & 2) != 0) {
            writeShort(chunk, off + 1, value.style);
        }
        if ((flags & 4) != 0) {
            writeShort(chunk, off + 3, value.height);
        }
    }

    /**
     * Adds val to the row's value.
     */
    void add(int val) {
        this.refresh();
        byte[] chunk = this.buffer();
        int off = skip(chunk, this.startOffset());
        int value = unzig(readKey(chunk, off)) + val;
        byte[] bytes = new byte[valueSize(value)];
        writeNumber(bytes, 0, value);
        this.replace(off, skip(chunk, off), bytes);
    }

    @Override
    public void compact() {
        this.refresh();
        if (this.own == null) {
            int start = this.startOffset();
            int used = dataEnd(this.buffer(), start, this.endOffset());
            if (this.endOffset() - used > this.list.chunkSize()) {
                this.list.shrinkEntry(this.index, start, used, this.endOffset(), -1, true);
            }
        }
    }

    @Override
    public IntCursor cursor() {
        return new CellWalk(-1, -1, false);
    }

    @Override
    public IntCursor cursor(int from, int to, boolean reverse) {
        CellWalk walk = new CellWalk(from, to, reverse);
        return walk.first() > walk.last() ? null : walk;
    }

    /**
     * Walks the positions of the cells whose columns lie in from..to, up, or down when down is
     * set. The bounds are found again at each step, so cells may come and go during the walk.
     */
    private class CellWalk implements IntCursor {
        int from;
        int to;
        boolean down;
        int at;

        CellWalk(int from, int to, boolean down) {
            this.from = from;
            this.to = to;
            this.down = down;
            this.rewind();
        }

        int first() {
            if (this.from < 0) {
                return 0;
            }
            int pos = ChunkCursor.this.find(this.from);
            return pos < 0 ? -pos - 1 : pos;
        }

        int last() {
            if (this.to < 0) {
                return ChunkCursor.this.count() - 1;
            }
            int pos = ChunkCursor.this.find(this.to);
            return pos < 0 ? -pos - 2 : pos;
        }

        @Override
        public int next() {
            int pos = this.down ? this.at - 1 : this.at + 1;
            if (pos < this.first() || pos > this.last()) {
                return -1;
            }
            this.at = pos;
            return pos;
        }

        @Override
        public void update(int key, int index) {
            int pos = ChunkCursor.this.find(key);
            if (pos < 0) {
                pos = this.down ? -pos - 1 : -pos - 2;
            }
            this.at = pos;
        }

        @Override
        public void skipTo(int key) {
            int pos = ChunkCursor.this.find(key);
            if (pos < 0) {
                this.at = this.down ? -pos - 1 : -pos - 2;
            } else {
                this.at = this.down ? pos + 1 : pos - 1;
            }
        }

        @Override
        public void rewind() {
            this.at = this.down ? this.last() + 1 : this.first() - 1;
        }
    }
}
