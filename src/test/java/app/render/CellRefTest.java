/*
 * Checks how CellRef names, evaluates and intersects an area. It uses the two-sheet book from
 * FormulaConverterTest and a view on that book's first sheet. Refs with book index 0 name the
 * book's own sheets.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CellRefTest {
    private final Workbook book = FormulaConverterTest.book();
    private final Document2 sheet1 = (Document2) this.book.sheets.items.get(0);
    private final ViewChange view = new ViewChange(this.sheet1, 0, new ContextOptions());

    private CellRef ref(int firstRow, int firstColumn, int lastRow, int lastColumn, ExternalSheetRef sheets) {
        return new CellRef(new CellArea(firstRow, firstColumn, lastRow, lastColumn, sheets), this.view);
    }

    @Test
    public void namesSheetsAndBooks() {
        // The two entries appended here are addressed below as book 1 and book 2. Book 1 names its
        // sheet "Data". Book 2 has type 5, and with sheets 0xFFFE its ref takes the name of the
        // view's own sheet.
        Names other = new Names();
        other.name = "Book";
        other.names = new String[]{"Data"};
        this.book.sheets.externalBooks.add(other);
        Names self = new Names();
        self.type = 5;
        this.book.sheets.externalBooks.add(self);
        assertEquals("Sheet1!A1", this.ref(0, 0, 0, 0, null).toString());
        assertEquals("Sheet1:Sheet2!B2:C3", this.ref(1, 1, 2, 2, new ExternalSheetRef(0, 0, 1)).toString());
        assertEquals("[Book]Data!A1", this.ref(0, 0, 0, 0, new ExternalSheetRef(1, 0, 0)).toString());
        assertEquals("Sheet1!D4", this.ref(3, 3, 3, 3, new ExternalSheetRef(2, 0xFFFE, 0xFFFE)).toString());
        // a sheet the book does not have leaves the area alone
        assertEquals("A1", this.ref(0, 0, 0, 0, new ExternalSheetRef(0, 5, 5)).toString());
    }

    @Test
    public void readsCellValues() {
        this.sheet1.getLayout().getCellFactory().createCell(1, 1, false, false, false).setProperty(1, 5.0);
        Document2 sheet2 = (Document2) this.book.sheets.items.get(1);
        sheet2.getLayout().getCellFactory().createCell(2, 0, false, false, false).setText("x");
        // evaluate takes offsets from the area's first cell. So (1, 1) inside A1:D4 reaches B2,
        // which holds 5.0, while (2, 1) lands on the empty B3 and gives null.
        assertEquals(5.0, this.ref(1, 1, 1, 1, null).evaluate(0, 0));
        assertEquals(5.0, this.ref(0, 0, 3, 3, null).evaluate(1, 1));
        assertNull(this.ref(0, 0, 3, 3, null).evaluate(2, 1));
        assertEquals("x", this.ref(2, 0, 2, 0, new ExternalSheetRef(0, 1, 1)).evaluate(0, 0));
        // A ref into book 1 reads no cell and gives the "#REF!" text.
        assertEquals("#REF!", this.ref(0, 0, 0, 0, new ExternalSheetRef(1, 0, 0)).evaluate(0, 0));
    }

    @Test
    public void intersectsAreasWithTheViewCell() {
        this.sheet1.getLayout().getCellFactory().createCell(1, 1, false, false, false).setProperty(1, 5.0);
        this.view.row = 1;
        this.view.column = 1;
        assertEquals(5.0, this.ref(0, 1, 4, 1, null).resolveValue());
        assertEquals(5.0, this.ref(1, 0, 1, 4, null).resolveValue());
        assertEquals(5.0, this.ref(0, 0, 4, 4, null).resolveValue());
        // Row 9 lies outside the column area B1:B5 and the square A1:E5. The single-row area A2:E2
        // still meets column 1, so it fails only once the column moves to 9 as well.
        this.view.row = 9;
        assertEquals("#VALUE!", this.ref(0, 1, 4, 1, null).resolveValue());
        assertEquals("#VALUE!", this.ref(0, 0, 4, 4, null).resolveValue());
        this.view.column = 9;
        assertEquals("#VALUE!", this.ref(1, 0, 1, 4, null).resolveValue());
    }
}
