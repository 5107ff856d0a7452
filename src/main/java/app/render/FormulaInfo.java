package app.render;

/**
 * How a data field sums up its base field.
 */
class FormulaInfo {
    CellBlock owner;
    int kind;
    int flags;
    int extra;
    int value;
    short format;
    String text;
    String name;
}
