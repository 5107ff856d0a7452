package app.render;

/**
 * A number format by id, with the text the sheet's string table gives it.
 */
class FormatRef {
    short id;
    String value;
}
