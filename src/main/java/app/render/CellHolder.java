package app.render;

/**
 * A row being read, with the changes to its cells that are not yet written.
 */
class CellHolder {
    CacheContext context;
    RowTable table;
    Row row;
    RowChanges changes;

    CellHolder(CacheContext context, RowTable table, Row row, boolean shared) {
        this.context = context;
        this.table = table;
        this.row = row;
        this.changes = new RowChanges(row);
    }
}
