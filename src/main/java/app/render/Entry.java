/*
 * Holds a cell range as four public bounds that callers set directly.
 */
package app.render;

/**
 * A cell range.
 */
public class Entry {
    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;
}
