package app.render;

/**
 * Turns sizes in the units of a table (internal) into pixels and back.
 */
interface Scaler {
    double toValue(int size);

    int toInternal(int pixels);

    int fromInternal(int size);
}
