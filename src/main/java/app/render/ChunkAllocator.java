package app.render;

/**
 * Sizes the bytes a new entry needs in a chunk.
 */
interface ChunkAllocator {
    /**
     * Whether free bytes hold the entry; -1 only works the size out.
     */
    boolean fits(int free);

    int required();
}
