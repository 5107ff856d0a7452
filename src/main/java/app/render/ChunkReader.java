package app.render;

/**
 * Reads entries of a chunked store whose values reach maxValue.
 */
class ChunkReader {
    int maxValue;

    void configure(int maxValue) {
        this.maxValue = maxValue;
    }
}
