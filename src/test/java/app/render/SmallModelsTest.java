/*
 * Tests small model classes: command switch handling, flags inherited through StyleNode parents,
 * SettingsRecord mode limits, and unsigned byte reads in ByteKeyedItem.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SmallModelsTest {
    @Test
    public void commandHandlerStripsTheSwitchAndReturnsTheHostToItsRoot() {
        Host host = new Host();
        host.root = "root";
        host.current = "elsewhere";
        String[] args = {"--sheet", "x"};
        // handle returns 1 and rewrites the first argument in place without its dashes. The host's
        // current value is set back to the same root object.
        assertEquals(1, new CommandHandler(host).handle(args));
        assertEquals("sheet", args[0]);
        assertSame("root", host.current);
    }

    @Test
    public void flagPairReadsFlagsSetOnTheNodeOrItsParent() {
        StyleNode parent = new StyleNode(null);
        StyleNode child = new StyleNode(parent);
        // With no flags on the node or its parent, read returns null. Once the parent is locked,
        // the child reads the parent's flags.
        assertNull(FlagPair.read(child));
        parent.setLocked(true);
        FlagPair flags = FlagPair.read(child);
        assertTrue(flags.enabled);
        assertTrue(flags.locked);

        StyleNode other = new StyleNode(null);
        flags.enabled = false;
        flags.apply(other);
        assertTrue(other.hasFlags());
        assertFalse(other.isEnabled());
        assertTrue(flags.matches(FlagPair.read(other)));
        assertFalse(flags.matches(FlagPair.read(parent)));
    }

    @Test
    public void settingsRecordKeepsThreeModes() {
        SettingsRecord record = new SettingsRecord(new ItemSource());
        assertEquals(0, record.getMode());
        record.setMode(1);
        assertEquals(1, record.getMode());
        record.setMode(0);
        assertEquals(0, record.getMode());
        record.setMode(5);
        // A mode above the valid ones is stored as 2. The kind stays 9 whatever the mode.
        assertEquals(2, record.getMode());
        assertEquals(9, record.getKind());
    }

    @Test
    public void byteKeyedItemReadsItsKindUnsigned() {
        ByteKeyedItem item = new ByteKeyedItem(1, 0, 5, (byte) -1);
        // The byte -1 reads as 255 for both the type and the category.
        assertEquals(255, item.getType());
        assertEquals(255, item.getCategory());
        assertEquals(0, new EmptyResult().getCount());
    }
}
