package app.render;

/**
 * Takes cells or rows out of a sheet's store.
 */
class ShiftUtil {
    /**
     * Takes out the cells of row in columns first..last.
     */
    static void shift(SheetContext sheet, ColumnData row, int first, int last) {
        int from = row.find(first);
        if (from < 0) {
            from = -from - 1;
        }
        int to = row.find(last);
        to = to < 0 ? -to - 1 : to + 1;
        if (to > from) {
            row.removeCells(from, to - from);
        }
    }

    /**
     * Takes out the rows first..last; the calculation is refreshed, since formulas may have read
     * them.
     */
    static void shift(SheetContext sheet, CellStore store, int first, int last) {
        IntCursor rows = store.cursor(first, last, false);
        if (rows == null) {
            return;
        }
        int at = rows.next();
        int count = 0;
        for (int i = at; i >= 0; i = rows.next()) {
            count++;
        }
        store.removeAt(at, count);
        sheet.getCalc().getEngine().refresh();
    }
}
