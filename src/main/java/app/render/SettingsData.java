package app.render;

/**
 * The stored values of a settings record: its flags and its mode ("0", "1" or "2").
 */
class SettingsData extends ItemData {
    // the property codes a settings record keeps, in bit order
    private static final int[] CODES = {40};

    int flags;
    String mode;

    static int indexOfCode(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }
}
