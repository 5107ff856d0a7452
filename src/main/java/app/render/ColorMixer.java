package app.render;

class ColorMixer {
    /**
     * The theme colour with the spec's tint applied: a tint above 0 moves each channel that part of
     * the way to the base colour, one below 0 moves it that part of the way to black. 0.5 from
     * (0, 0, 200) to a white base gives (128, 128, 228); -0.5 gives (0, 0, 100).
     */
    static Color mix(Color base, Color color, Value spec) {
        double tint = spec.tint;
        return Color.fromArgb(color.getAlpha() & 255, mix(base.getRed(), color.getRed(), tint),
                mix(base.getGreen(), color.getGreen(), tint), mix(base.getBlue(), color.getBlue(), tint));
    }

    private static int mix(byte base, byte channel, double tint) {
        int value = channel & 255;
        if (tint >= 0) {
            return (int) Math.round(value + ((base & 255) - value) * tint);
        }
        return (int) Math.round(value * (1 + tint));
    }
}
