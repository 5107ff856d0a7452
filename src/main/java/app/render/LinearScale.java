package app.render;

/**
 * For a table whose sizes are pixels already: the ratio was applied to them, so nothing is
 * converted.
 */
class LinearScale implements Scaler {
    LinearScale(double ratio) {
    }

    @Override
    public double toValue(int size) {
        return size;
    }

    @Override
    public int toInternal(int pixels) {
        return pixels;
    }

    @Override
    public int fromInternal(int size) {
        return size;
    }
}
