package app.render;

/**
 * The columns of a table, in table order.
 */
class ColumnTable {
    ColumnList columns = new ColumnList();

    ColumnList columns() {
        return this.columns;
    }
}
