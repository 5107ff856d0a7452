/*
 * Tests TextStyle2's defaults and its copyFrom. copyFrom takes over the type and shares the same
 * spacing object instead of duplicating it.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TextStyle2Test {
    @Test
    public void startsWithItsDefaultsAndCopiesThemShallowly() {
        TextStyle2 style = new TextStyle2(7);
        assertEquals("Arial", style.getFontFamily());
        assertEquals(10.0, style.getFontSize(), 0);
        assertTrue(style.isWrap() && style.isAutoFit() && style.isVisible());
        assertEquals(-1, style.zIndex);
        assertEquals(1, style.getCharset());
        assertEquals(7, style.getType());
        assertFalse(style.isJustified());
        assertNull(style.getEffect());
        TextStyle2 copy = new TextStyle2();
        copy.copyFrom(style);
        assertEquals(7, copy.getType());
        assertSame(style.getSpacing(), copy.getSpacing());
        // Changing the original's spacing value changes what the copy reports, since both hold one
        // object.
        style.getSpacing().value = 8388608;
        assertTrue(copy.isJustified());
        // Nothing fills a lookup's map, so every id answers null.
        assertNull(new CacheLookup().lookup("any"));
    }
}
