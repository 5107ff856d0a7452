package app.render;

class LocaleIds {
    /**
     * True when both locale ids have the same primary language (their low 10 bits).
     */
    static boolean sameLanguage(short a, short b) {
        return (a & 0x3FF) == (b & 0x3FF);
    }
}
