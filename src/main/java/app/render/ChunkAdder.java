package app.render;

/**
 * Sizes room for bytes copied in whole, with padding spare bytes after each entry.
 */
class ChunkAdder implements ChunkAllocator {
    int padding;
    int size;

    void configure(int padding) {
        this.padding = padding;
    }

    /**
     * n entries of size bytes; a negative size is the exact room for -size bytes.
     */
    void reserve(int size, int n) {
        this.size = size < 0 ? -size : size + this.padding * n;
    }

    @Override
    public boolean fits(int free) {
        return free >= this.size;
    }

    @Override
    public int required() {
        return this.size;
    }
}
