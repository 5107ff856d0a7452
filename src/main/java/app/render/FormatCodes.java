package app.render;

/**
 * The built-in style sets of option objects by number; a name that is not among them gets
 * number 14, the count, and is kept as it is.
 */
class FormatCodes {
    private static final String[] NAMES = {"Light1", "Light2", "Light3", "Light4", "Light5", "Light6",
            "Dark1", "Dark2", "Dark3", "Dark4", "Dark5", "Dark6", "Other1", "Other2"};

    static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return NAMES.length;
    }

    static String nameOf(Integer code) {
        return NAMES[code.intValue()];
    }
}
