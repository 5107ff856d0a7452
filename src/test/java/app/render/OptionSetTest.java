/*
 * Checks that OptionSet packs its boolean options, alignment and level into bit fields, and that
 * DefaultOptions maps numeric ids to bits. The first test changes options through setters and also
 * by writing the state and flags fields directly, then reads them back through the getters. The
 * second test walks ids 1 to 15 and checks that each id maps to its own bit.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class OptionSetTest {
    @Test
    public void keepsOptionsAsBits() {
        // A fresh set built from null starts active and droppable, with alignment 1 and level 0.
        OptionSet options = new OptionSet(null);
        assertTrue(options.isActive());
        assertTrue(options.isDroppable());
        assertEquals(1, options.getAlignment());
        assertEquals(0, options.getLevel());
        options.setVisible(true);
        options.setReadOnlyFlag(true);
        assertTrue(options.isVisibleFlag());
        assertTrue(options.isReadOnly());
        options.setDroppable(false);
        options.setReadOnlyFlag(false);
        assertFalse(options.isDroppable());
        assertFalse(options.isReadOnly());
        assertTrue(options.isVisibleFlag());
        // The level is read from the state bits starting at position 5, so OR-ing in 13 << 5 turns
        // a level of 0 into 13.
        options.state |= 13 << 5;
        assertEquals(13, options.getLevel());
        // Clearing the 64 bit and setting the 128 bit turns the default alignment of 1 into 2.
        options.flags &= ~64;
        options.flags |= 128;
        assertEquals(2, options.getAlignment());

        // The handler and the primary buffer are made once and then reused, and the handler points
        // back to this option set.
        assertSame(options.getHandler(), options.getHandler());
        assertSame(options, options.getHandler().options);
        assertSame(options.getPrimaryBuffer(), options.getPrimaryBuffer());
        options.setName("n");
        Document2 sheet = new Document2();
        sheet.qualifier = "Q";
        // keyFor joins the sheet's qualifier and the name with '!'.
        assertEquals("Q!n", options.keyFor(sheet));
        assertTrue(Settings.getDefault().getOptions().isActive());
    }

    @Test
    public void defaultOptionsMapEachIdToItsOwnBit() {
        DefaultOptions defaults = new DefaultOptions(new Host());
        assertEquals(27, defaults.settings.kind);
        assertEquals(-2147483633, defaults.settings.maxValue);
        assertEquals(8, defaults.getDepth());
        int seen = 0;
        for (int id = 1; id <= 15; id++) {
            int bit = defaults.mapCode(id);
            // Ids 3 and 12 map to no bit. Every other id gets exactly one bit, and the seen mask
            // checks that no earlier id already used it.
            if (id == 3 || id == 12) {
                assertEquals(0, bit);
            } else {
                assertEquals(1, Integer.bitCount(bit));
                assertEquals(0, seen & bit);
                seen |= bit;
            }
        }
        assertEquals(0, defaults.mapCode(16));
    }
}
