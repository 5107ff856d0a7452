package app.render;

/**
 * Where indexes stand after a mapping: an index's offset (whole or exact), the room between two
 * indexes, and the index at an offset.
 */
interface IndexTransform {
    int transformIndex(int index);

    int transformIndexPair(int first, int second);

    /**
     * values[1] is an offset; values[0] gets the index there, values[1] and values[2] its start and
     * end.
     */
    void transformArray(int[] values);

    double transformToDouble(int index);

    double transformPairToDouble(int first, int second);

    void inverseTransformArray(int[] values);
}
