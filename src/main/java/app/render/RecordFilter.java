/*
 * Decides whether the item at an index of a ColumnData is accepted.
 */
package app.render;

interface RecordFilter {
    public boolean accepts(ColumnData ctx, int index);
}
