package app.render;

/**
 * An image of rows in key order, searched by key, with the holders that read and change them.
 */
interface Seekable {
    int rowCount();

    int keyAt(int i);

    int firstRow();

    int lastRow();

    Row row(int key);

    CellHolder holder(int key);

    /**
     * The value of the cell in column column.id of the row: a pending change, else the stored one.
     */
    CellValue value(int key, CellValue column, int flags);

    /**
     * The pending change of the row for column rv, made when there is none.
     */
    CellEntry entry(int key, int rv);
}
