/*
 * Converts between stored twips and pixels by one ratio that update can change; scale passes sizes
 * through untouched.
 */
package app.render;

/**
 * Sizes kept in twips, ratio pixels to a twip.
 */
class RatioScale implements ValueConverter {
    double ratio;

    RatioScale(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public int scale(int size) {
        return size;
    }

    @Override
    public void update(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public double toValue(int size) {
        return size * this.ratio;
    }

    @Override
    public int toInternal(int pixels) {
        // The cast truncates toward zero: with ratio 0.3, 1 pixel gives 3 twips.
        return (int) (pixels / this.ratio);
    }

    @Override
    public int fromInternal(int size) {
        return (int) (size * this.ratio);
    }
}
