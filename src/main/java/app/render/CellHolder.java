package app.render;

/**
 * A row being read, with the changes to its cells that are not yet written.
 */
class CellHolder {
    Row row;
    RowChanges changes;

    CellHolder(CacheContext context, RowTable table, Row row, boolean shared) {
        this.row = row;
        this.changes = new RowChanges(row);
    }
}
