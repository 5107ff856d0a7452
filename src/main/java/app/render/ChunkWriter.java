package app.render;

/**
 * Writes a new row entry: its key, value and header, with room after it for cells.
 */
class ChunkWriter implements ChunkAllocator {
    int cellSize;
    CellValue value;
    int size;

    /**
     * The room of one cell: a column key up to 16383 and a value up to maxValue.
     */
    void configure(int maxValue) {
        this.cellSize = ChunkCursor.keySize(16383) + 4 + ChunkCursor.valueSize(maxValue);
    }

    /**
     * cellCount is the number of cells to leave room for; below 0 it is one.
     */
    void prepare(CellValue value, int cellCount) {
        this.value = value;
        this.size = ChunkCursor.entrySize(value) + (cellCount < 0 ? 1 : cellCount) * this.cellSize;
    }

    @Override
    public boolean fits(int free) {
        return free >= this.size;
    }

    @Override
    public int required() {
        return this.size;
    }

    void write(byte[] chunk, int pos) {
        ChunkCursor.writeValue(chunk, pos, pos + this.size, this.value);
    }
}
