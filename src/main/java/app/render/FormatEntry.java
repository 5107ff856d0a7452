package app.render;

/**
 * A cell's number format as read: the format to register, the pattern for each kind and the id
 * each kind got, -1 until registered.
 */
class FormatEntry {
    CellFormat format;
    String pattern;
    String durationPattern;
    String datePattern;
    int formatId = -1;
    int durationFormatId = -1;
    int dateFormatId = -1;
}
