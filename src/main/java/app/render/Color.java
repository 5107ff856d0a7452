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

    public static Color fromRgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    /**
     * The empty colour: every channel 0, alpha too.
     */
    public static Color getDefault() {
        return new Color(0);
    }

    /**
     * The colour as one ARGB number.
     */
    public int getValue() {
        return this.argb;
    }

    /**
     * The colour as one RGB number, without alpha.
     */
    public int toRgb() {
        return this.argb & 0xFFFFFF;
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

    /**
     * The fill a shape takes when none is set: opaque white.
     */
    public static Color defaultColor() {
        return fromArgb(255, 255, 255, 255);
    }

    /**
     * The colour with its alpha replaced.
     */
    public static Color withAlpha(int alpha, Color color) {
        return new Color((alpha & 255) << 24 | color.argb & 0xFFFFFF);
    }

    /**
     * True for the empty colour that getDefault gives.
     */
    public boolean isEmpty() {
        return this.argb == 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color && ((Color) other).argb == this.argb;
    }

    @Override
    public int hashCode() {
        return this.argb;
    }
}
