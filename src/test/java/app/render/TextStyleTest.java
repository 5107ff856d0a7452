/*
 * Tests TextStyle, which keeps several small settings in separate bits and holds a value stored at
 * 12700 per whole unit, read back through ValueHolder2. It also records which settings changed as
 * dirty flags, and copies another style either keeping its own flags or taking the source's.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TextStyleTest {
    @Test
    public void readsTheStyleThroughItsHolder() {
        TextStyle style = new TextStyle(new ContentSheet());
        ValueHolder2 holder = new ValueHolder2(style);
        assertEquals(0.75, holder.getTotal(), 1e-9);
        assertEquals(Color.getDefault().getValue(), holder.getSource().getValue());
        assertTrue(holder.hasNonUnit());
        assertEquals(0, holder.getCount(), 0);
        style.setValueDouble(2.25);
        // 2.25 is stored as 2.25 * 12700 = 28575 and the holder reads back 2.25; the default 0.75
        // likewise matches the 9525 a copy takes on below.
        assertEquals(28575, style.getValue());
        assertEquals(2.25, holder.getTotal(), 1e-9);
        assertTrue(style.isDirty(0));
    }

    @Test
    public void packsEachSettingInItsOwnBits() {
        TextStyle style = new TextStyle(new ContentSheet());
        style.setFillMode(2);
        style.setMode(1);
        style.setBorderStyle(5);
        style.setLineStyle(0);
        style.setLineGap(1);
        style.setVerticalAlign(2);
        style.setWrapMode(2);
        style.setHorizontalAlign(0);
        style.setJustify(5);
        style.setKerning(0);
        style.setSpacingMode(2);
        assertEquals(2, style.getFillMode());
        assertEquals(1, style.getTypeBits());
        assertFalse(style.isNotFixed());
        assertEquals(5, style.getBorderStyle());
        assertEquals(0, style.getLineStyle());
        assertEquals(1, style.getLineGap());
        assertEquals(2, style.getVerticalAlign());
        assertEquals(2, style.getWrapMode());
        assertEquals(0, style.getHorizontalAlign());
        assertEquals(5, style.getJustify());
        assertEquals(0, style.getKerning());
        assertEquals(2, style.getSpacingMode());
        // Changing the fill mode leaves the type bits at 1, and changing the mode leaves the fill
        // mode at 3, so neither setter disturbs the other's bits.
        style.setFillMode(3);
        assertEquals(1, style.getTypeBits());
        style.setMode(2);
        assertEquals(3, style.getFillMode());
        assertTrue(style.isNotFixed());
        // Flag 0, which the value setter marks, stays clear because the value was never set here.
        assertTrue(style.isDirty(1) && style.isDirty(11) && style.isDirty(9));
        assertFalse(style.isDirty(0));
    }

    @Test
    public void copiesDirtyFlagsUnlessAskedToKeepItsOwn() {
        TextStyle source = new TextStyle(new ContentSheet());
        source.setMode(1);
        source.setJustify(3);
        TextStyle copy = new TextStyle(new ContentSheet());
        copy.setValue(100);
        CopyOptions options = new CopyOptions();
        options.keepDirty = true;
        copy.copyFrom(source, options);
        assertEquals(3, copy.getJustify());
        assertEquals(1, copy.getTypeBits());
        assertEquals(9525, copy.getValue());
        // keepDirty left the copy's own flags from setValue, 1, in place; with null options the
        // source's flags are copied instead.
        assertEquals(1, copy.dirty);
        copy.copyFrom(source, null);
        assertEquals(source.dirty, copy.dirty);
    }
}
