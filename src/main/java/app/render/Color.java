package app.render;

/**
 * An ARGB colour.
 */
public class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color fromArgb(int alpha, int red, int green, int blue) {
        return new Color((alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255);
    }

    public byte getAlpha() {
        return (byte) (this.argb >> 24);
    }

    public byte getRed() {
        return (byte) (this.argb >> 16);
    }

    public byte getGreen() {
        return (byte) (this.argb >> 8);
    }

    public byte getBlue() {
        return (byte) this.argb;
    }
}
