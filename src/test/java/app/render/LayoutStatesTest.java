/*
 * Tests small state holders: BoxInsets rounding, bits and copying; the range limits of
 * ClampedLevel; refresh counts from LevelState; copy-on-write of a shared workbook style by
 * CursorState; ContextState defaults; and attribute and flag copying between layout nodes. Owner
 * counts refresh calls, so a test can check how often a state notified it.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LayoutStatesTest {
    static class Owner implements LevelOwner {
        /**
         * This counts every refresh call, whatever the value of the flag.
         */
        int refreshes;

        public void refresh(boolean all) {
            this.refreshes++;
        }
    }

    @Test
    public void keepsInsetsAndLevels() {
        BoxInsets insets = new BoxInsets();
        insets.setTopEdge(0.7506);
        insets.setLeftEdge(1.25);
        insets.setBit10(false);
        // 0.7506 is kept in thousandths with rounding: raw 751, read back as 0.751.
        assertEquals(751, insets.getTopEdgeRaw());
        assertEquals(0.751, insets.getTopEdge(), 0);
        assertEquals(1.25, insets.getLeftEdge(), 0);
        // Bits 9 and 11 are set on a new BoxInsets; only bit 10 was cleared here.
        assertTrue(insets.isBit9() && !insets.isBit10() && insets.isBit11());
        BoxInsets copy = new BoxInsets();
        // A fresh BoxInsets differs from one that has been set, until copyFrom makes them equal.
        assertFalse(copy.sameAs(insets));
        copy.copyFrom(insets);
        assertTrue(copy.sameAs(insets));

        ClampedLevel level = new ClampedLevel();
        level.setLevel(1000);
        // Outside percent mode, 1000 is accepted and 0 is ignored. In percent mode, 0 is accepted
        // and 101 is ignored.
        level.setLevel(0);
        assertEquals(1000, level.getLevel());
        level.setPercentMode(true);
        level.setLevel(0);
        level.setLevel(101);
        assertEquals(0, level.getLevel());

        Owner owner = new Owner();
        LevelState state = new LevelState(owner);
        assertEquals(25, state.getLevel());
        state.setLevel(25);
        LevelState other = new LevelState(owner);
        other.copyFrom(state);
        // Setting the level to its default of 25 and then copying the state cause only one refresh
        // in total.
        assertEquals(1, owner.refreshes);
    }

    @Test
    public void copiesTheSharedStyleBeforeItIsChanged() {
        Workbook book = new Workbook();
        Style base = new Style();
        // All 16 styles share base as parent and have codes 0 to 15, so a style's code shows its
        // index.
        for (int i = 0; i < 16; i++) {
            Style style = new Style(base);
            style.code = i;
            book.getStyles().items.add(style);
        }
        CacheContext context = new CacheContext();
        context.owner = book;
        CursorState cursor = new CursorState(3, context);
        assertSame(book.getStyles().get(3), cursor.current);
        // ensureOwned swaps the shared style for a copy that keeps its code and parent. A second
        // call keeps that copy and does not copy again.
        cursor.ensureOwned();
        Style owned = cursor.current;
        assertNotSame(book.getStyles().get(3), owned);
        assertEquals(3, owned.code);
        assertSame(base, owned.getParent());
        cursor.ensureOwned();
        assertSame(owned, cursor.current);
        cursor.reset(99, context);
        // Index 99 is past the 16 styles, so reset clamps it to the last index, 15.
        assertEquals(15, cursor.index);
        assertSame(book.getStyles().get(15), cursor.current);

        ContextState contextState = new ContextState(new ContextOwner());
        assertNull(contextState.index);
        assertEquals(0, contextState.pending.size());
    }

    @Test
    public void layoutNodesCopyEveryAttribute() {
        AttributeState source = new AttributeState(new DocumentHandle(), null, 1);
        source.weight = 2.5f;
        source.alpha = 0.5f;
        source.setFlag(4);
        AttributeState copy = new AttributeState(new DocumentHandle(), null, 2);
        copy.copyFrom(source, new CopyOptions());
        assertEquals(2.5f, copy.weight, 0);
        assertEquals(0.5f, copy.alpha, 0);
        assertTrue(copy.hasFlag(6));
        // The tag is not copied: the copy keeps the 2 it was built with.
        assertEquals(2, copy.tag);

        FlaggedLayoutNode node = new FlaggedLayoutNode(new ConstantPool(), null, 1);
        node.order = 3;
        node.addFlag(8);
        FlaggedLayoutNode nodeCopy = new FlaggedLayoutNode(new ConstantPool(), null, 1);
        nodeCopy.copyFrom(node, new CopyOptions());
        assertEquals(3, nodeCopy.order);
        assertTrue(nodeCopy.hasFlag(8));
        // The order and the set flag are copied, and no flag 0 appears.
        assertFalse(nodeCopy.hasFlag(0));
    }
}
