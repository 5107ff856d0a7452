package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RenderOptionsTest {
    @Test
    public void boundRecordCopiesTheListedOptions() {
        RenderOptions options = new RenderOptions();
        options.hidden = true;
        options.enabled = false;
        options.label = "label";
        options.locked = true;
        options.setSize(9);
        BoundRecord record = new BoundRecord(options);
        assertEquals(16, record.type);
        assertTrue(record.hidden);
        assertFalse(record.enabled);
        assertEquals("label", record.label);
        assertFalse(record.locked);
        assertEquals(0, record.getSize());
        assertEquals(32768, record.getLimit());
        record.copyFrom(null);
        assertEquals("label", record.label);
    }
}
