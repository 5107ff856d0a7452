/*
 * Tests NumericCell. The first test sets a colour, checks that the sheet's Formula target is
 * marked invalid, then copies cells and compares them. The second resolves the result through the
 * primary value's parent, and resolveValue through whichever target the sheet holds.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class NumericCellTest {
    @Test
    public void keepsAColourThatMergesAndCompares() {
        ContentSheet sheet = new ContentSheet();
        Formula formula = new Formula();
        sheet.target = formula;
        NumericCell cell = new NumericCell(new TextStyle(sheet), new DocumentHandle());
        Color colour = Color.fromRgb(10, 20, 30);
        cell.setValue(colour);
        assertEquals(colour.getValue(), cell.getResult().getValue());
        // Setting the value marks the sheet's Formula target invalid.
        assertTrue(formula.invalid);
        cell.addDouble(2.5);
        assertEquals(2.5, cell.getNumber(), 0);
        // After addDouble, getNumber returns the double while getCount returns the colour's RGB.
        assertEquals(colour.toRgb(), cell.getCount());

        NumericCell copy = new NumericCell(new TextStyle(sheet), new DocumentHandle());
        copy.mergeFrom(cell, new CopyOptions());
        // mergeFrom gives the copy its own primary, so a later writeSecondary on the copy changes
        // only the copy.
        assertNotSame(cell.primary, copy.primary);
        assertTrue(copy.isEqualTo(cell, new CompareContext()));
        copy.writeSecondary(colour);
        assertFalse(copy.isEqualTo(cell, new CompareContext()));
        assertEquals(colour.getValue(), copy.buildResult().getValue());
        // writeSecondary leaves the copy with type 2 and a result equal to the colour written.
        assertEquals(2, copy.getType());
    }

    @Test
    public void resolvesThroughTheParentAndTheDocument() {
        ContentSheet sheet = new ContentSheet();
        NumericCell cell = new NumericCell(new TextStyle(sheet), null);
        // With no value and no parent, the result is null.
        assertNull(cell.getResult());
        cell.primary.setParent(new Value(false, 2, 0x102030));
        // 0x102030 splits into the bytes 0x10, 0x20 and 0x30, which are 16, 32 and 48.
        assertEquals(Color.fromRgb(16, 32, 48).getValue(), cell.getResult().getValue());
        cell.primary.setInt(3, 8);
        assertNull(cell.getResult());

        assertNull(cell.resolveValue());
        ContentSheet chart = new ContentSheet();
        chart.content = new SheetContent();
        sheet.target = chart;
        // A ContentSheet target gives null until its content holds a value; a Formula target
        // returns its layout.
        assertNull(cell.resolveValue());
        Layout layout = new Layout();
        chart.content.value = layout;
        assertSame(layout, cell.resolveValue());
        Formula formula = new Formula();
        formula.layout = layout;
        sheet.target = formula;
        assertSame(layout, cell.resolveValue());
        // A cell with a null style and a null document resolves to null.
        assertNull(new NumericCell(null, null).resolveValue());
    }
}
