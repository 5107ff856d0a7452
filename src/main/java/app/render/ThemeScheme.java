package app.render;

import java.util.HashMap;

/**
 * A theme's colours by name (bg1, dk1, lt1, accent1 to accent6), with its tint and shade rules.
 */
class ThemeScheme {
    HashMap colors = new HashMap();

    Color getColor(String name) {
        return (Color) this.colors.get(name);
    }

    void setColor(String name, Color color) {
        this.colors.put(name, color);
    }

    /**
     * Keeps amount of the colour and makes up the rest with white: 0.25 of (0, 0, 200) gives
     * (191, 191, 241).
     */
    Color tint(Color color, double amount) {
        return Color.fromArgb(color.getAlpha() & 255, this.mix(color.getRed(), 255, amount),
                this.mix(color.getGreen(), 255, amount), this.mix(color.getBlue(), 255, amount));
    }

    /**
     * Keeps amount of the colour and makes up the rest with black: 0.25 of (0, 0, 200) gives
     * (0, 0, 50).
     */
    Color shade(Color color, double amount) {
        return Color.fromArgb(color.getAlpha() & 255, this.mix(color.getRed(), 0, amount),
                this.mix(color.getGreen(), 0, amount), this.mix(color.getBlue(), 0, amount));
    }

    private int mix(byte channel, int rest, double amount) {
        return (int) Math.round((channel & 255) * amount + rest * (1 - amount));
    }
}
