package app.render;

/**
 * A reference to one cell of a sheet; row and column count from 0.
 */
class ReferenceItem {
    Document2 document;
    int row;
    int column;

    ReferenceItem(Document2 document, int row, int column) {
        this.document = document;
        this.row = row;
        this.column = column;
    }

    /**
     * The value of the cell as it is now, a shared string as its text; null when there is no
     * such cell.
     */
    Object getValue() {
        Cell cell = this.document.getLayout().getCellFactory().findCell(this.row, this.column);
        Object value = cell == null ? null : cell.getValue(null);
        return value instanceof Annotation ? ((Annotation) value).text : value;
    }
}
