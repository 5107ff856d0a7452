package app.render;

/**
 * Sizes kept in hundredths of a point (five to a twip), ratio pixels to a twip. A table turns to it
 * once one of its sizes is not a whole number of points.
 */
class DateScale implements ValueConverter {
    double ratio;

    DateScale(double ratio) {
        this.ratio = ratio;
    }

    /**
     * True when a size in twips is not a whole number of points.
     */
    static boolean hasFractionalPoints(int size) {
        return size % 20 != 0;
    }

    @Override
    public int scale(int size) {
        return size * 5;
    }

    @Override
    public void update(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public double toValue(int size) {
        return size * this.ratio / 5;
    }

    @Override
    public int toInternal(int pixels) {
        return (int) (pixels * 5 / this.ratio);
    }

    @Override
    public int fromInternal(int size) {
        return (int) (size * this.ratio / 5);
    }
}
