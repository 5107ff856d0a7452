package app.render;

import java.util.ArrayList;

/**
 * Makes the rows and cells of a sheet and keeps them in the order made; a row is made in the
 * sheet's row table.
 */
class CellFactory {
    SheetContext sheet;
    RowList rows = new RowList();
    ArrayList cells = new ArrayList();

    CellFactory(SheetContext sheet) {
        this.sheet = sheet;
    }

    Cell createCell(int row, int column, boolean a, boolean b, boolean c) {
        Cell cell = new Cell(column, row);
        this.cells.add(cell);
        return cell;
    }

    Row createRow(int index, boolean a, boolean b, boolean c) {
        Row row = this.sheet.getTable().findRow(index, false, true, true);
        this.rows.add(row);
        return row;
    }
}
