package app.render;

/**
 * An item of a web connection's list: a separator, or a value (a String name or an Integer).
 */
class LabelEntry {
    boolean isSeparator;
    Object value;
}
