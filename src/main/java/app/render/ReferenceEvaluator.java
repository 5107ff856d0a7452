package app.render;

/**
 * Reads the cells of an area on the sheet it names: the view's own sheet for a local area, a sheet
 * of this book for a 3-D one. Areas on another book, or on several sheets, have no cells here.
 */
class ReferenceEvaluator {
    private final CellArea area;

    ReferenceEvaluator(int flags, CellArea area) {
        this.area = area;
    }

    boolean hasError(ViewChange viewChange) {
        return this.target(viewChange) == null;
    }

    Cell evaluateSingle(ViewChange viewChange) {
        return cellAt(this.target(viewChange), this.area.getRow(), this.area.getColumn());
    }

    /**
     * The cell at offset {column, row} from the area's first cell.
     */
    Cell evaluateAt(int[] offset, ViewChange viewChange, boolean unused) {
        return cellAt(this.target(viewChange), this.area.getRow() + offset[1], this.area.getColumn() + offset[0]);
    }

    private Document2 target(ViewChange viewChange) {
        return sheetOf(this.area.getExternalRef(), viewChange);
    }

    /**
     * The sheet of this book a sheet-reference entry names as seen from the view, null for none.
     */
    static Document2 sheetOf(ExternalSheetRef ref, ViewChange viewChange) {
        if (ref == null || viewChange.sheet == null) {
            return viewChange.sheet;
        }
        Worksheets book = viewChange.sheet.workbook.getSheets();
        if (ref.firstSheet == 0xFFFE && ref.lastSheet == 0xFFFE) {
            return viewChange.sheet;
        }
        if (ref.bookIndex != book.getLocalBookIndex() || ref.firstSheet != ref.lastSheet
                || ref.lastSheet >= book.getCount()) {
            return null;
        }
        return book.get(ref.lastSheet);
    }

    /**
     * The sheet's cell there, or an empty one.
     */
    private static Cell cellAt(Document2 sheet, int row, int column) {
        Cell cell = sheet.getLayout().getCellFactory().findCell(row, column);
        return cell != null ? cell : new Cell(column, row);
    }
}
