package app.render.stream.parse;

public class PatternUtil {
    /**
     * The era of a run of count 'g' letters as quoted pattern text: the Gregorian era, in Japanese
     * for a Japanese locale id, its first character only for a single 'g'.
     */
    public static String expandGPattern(int count, short localeId) {
        String era = ((localeId & 0x3FF) == 0x11 ? "\u897F\u66A6" : "AD");
        if (count == 1) {
            era = era.substring(0, 1);
        }
        return "\"" + era + "\"";
    }
}
