package app.render;

import java.util.ArrayList;

/**
 * Makes the rows and cells of a sheet in the sheet's row table and keeps the rows in the order
 * made. What a cell holds beyond its slot in the table (its value, formula bytes, payloads and
 * flags) is kept here, found by the number in the slot's value (1 for the first, 0 for none).
 */
class CellFactory {
    SheetContext sheet;
    RowList rows = new RowList();
    ArrayList contents = new ArrayList();

    CellFactory(SheetContext sheet) {
        this.sheet = sheet;
    }

    Cell createCell(int row, int column, boolean a, boolean b, boolean c) {
        return this.sheet.getTable().findCell(row, column, false, true, true);
    }

    Row createRow(int index, boolean a, boolean b, boolean c) {
        Row row = this.sheet.getTable().findRow(index, false, true, true);
        this.rows.add(row);
        return row;
    }

    /**
     * The cell of the row table at row and column; null when it holds no value.
     */
    Cell findCell(int row, int column) {
        RowTable table = this.sheet.getTable();
        Row found = table.findRow(row, false, true, false);
        return found == null ? null : found.findCell(table, column, false, false, false);
    }

    int add(Cell contents) {
        this.contents.add(contents);
        return this.contents.size();
    }

    Cell contents(int number) {
        return (Cell) this.contents.get(number - 1);
    }
}
