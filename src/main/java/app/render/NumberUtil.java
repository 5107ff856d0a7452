package app.render;

/**
 * Number helpers.
 */
class NumberUtil {
    /**
     * Points per inch: the unit that option-object sizes are given in.
     */
    static int scale() {
        return 72;
    }

    /**
     * Points as EMU, 12700 to the point, rounded to the nearest.
     */
    static int pointsToEmu(double points) {
        return (int) Math.round(points * 12700);
    }

    static double emuToPoints(int emu) {
        return emu / 12700.0;
    }

    /**
     * A 16.16 fixed-point number as a double.
     */
    static double fromFixed(int value) {
        return value / 65536.0;
    }

    /**
     * The whole number in text; bit 512 of styles reads it as hexadecimal.
     */
    static int parseNumber(String text, int styles) {
        return Integer.parseInt(text, (styles & 512) != 0 ? 16 : 10);
    }

    static int parseNumber(String text) {
        return Integer.parseInt(text);
    }
}
