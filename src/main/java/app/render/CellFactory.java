package app.render;

import java.util.ArrayList;

/**
 * Makes the rows and cells of a sheet and keeps them in the order made.
 */
class CellFactory {
    RowList rows = new RowList();
    ArrayList cells = new ArrayList();

    Cell createCell(int column, int row, boolean a, boolean b, boolean c) {
        Cell cell = new Cell(column, row);
        this.cells.add(cell);
        return cell;
    }

    Row createRow(int index, boolean a, boolean b, boolean c) {
        Row row = new Row(index);
        this.rows.add(row);
        return row;
    }
}
