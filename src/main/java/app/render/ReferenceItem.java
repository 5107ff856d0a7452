package app.render;

import java.util.ArrayList;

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
        ArrayList cells = this.document.getLayout().getCellFactory().cells;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.get(i);
            if (cell.row == this.row && cell.column == this.column) {
                if (cell.value instanceof Annotation) {
                    return ((Annotation) cell.value).text;
                }
                return cell.value;
            }
        }
        return null;
    }
}
