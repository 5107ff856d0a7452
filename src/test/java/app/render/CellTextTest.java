/*
 * Checks that CellText takes its text from the first part of its holder's expression and its
 * alternative text from the second part. The sheet holds 42 in A1, "two" in B2 and 0.5 in C1.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class CellTextTest {
    private static Document2 sheet() {
        Document2 sheet = new Document2();
        CellFactory cells = sheet.getLayout().getCellFactory();
        cells.createCell(0, 0, false, false, false).setProperty(1, Double.valueOf(42));
        Annotation text = new Annotation();
        text.text = "two";
        cells.createCell(1, 1, false, false, false).setProperty(4, text);
        cells.createCell(0, 2, false, false, false).setProperty(1, Double.valueOf(0.5));
        return sheet;
    }

    @Test
    public void readsTheTextOfTheCellItRefersTo() {
        CellText text = new CellText(sheet());
        text.plainValue = "plain";
        assertEquals("42", text.getText());
        assertEquals("plain", text.getAltText());
        // With two refs, the first gives the text and the second the alternative text, which now
        // reads "two" instead of plainValue.
        text.getHolder().setExpression("A1,$B$2");
        assertEquals("42", text.getText());
        assertEquals("two", text.getAltText());
        ItemList3 list = new ItemList3(new ItemListOwner());
        list.addItem(text);
        assertSame(text, list.get(0));
    }

    @Test
    public void readsLiteralsAndFallsBackToTheFormula() {
        CellText text = new CellText(sheet());
        text.getHolder().setExpression("C1");
        assertEquals("0.5", text.getText());
        text.getHolder().setExpression("D9");
        assertEquals("", text.getText());
        // The quoted literal loses its outer quotes, and each doubled quote inside turns into one.
        text.getHolder().setExpression("\"say \"\"hi\"\"\"");
        assertEquals("say \"hi\"", text.getText());
        text.getHolder().setExpression("12");
        assertEquals("12", text.getText());
        assertNull(text.getAltText());
        // A function call is neither a ref nor a literal, so the text falls back to the expression
        // as written. The holder still keeps the parsed tokens.
        text.getHolder().setExpression("SUM(C4:D5)");
        assertEquals("SUM(C4:D5)", text.getText());
        assertEquals(0, text.getHolder().tokens.<FormulaToken>get(0).getKind());
    }
}
