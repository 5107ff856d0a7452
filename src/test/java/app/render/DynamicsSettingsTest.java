/*
 * Checks that DynamicsSettings keeps its values in the PropertyStore of a DrawingObject's effects,
 * as scaled integers under fixed keys. It also checks that initWindow builds a colour pair only
 * once a colour property is stored.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DynamicsSettingsTest {
    @Test
    public void keepsPicturePropertiesInTheStore() {
        DrawingObject picture = new DrawingObject();
        DynamicsSettings settings = new DynamicsSettings(picture);
        PropertyStore store = picture.getEffects().getProperties();
        // With nothing stored, threshold and gain read 0 and ratio reads 1.
        assertEquals(0, settings.getThreshold(), 1e-9);
        assertEquals(1, settings.getRatio(), 0);
        assertEquals(0, settings.getGain(), 0);

        settings.setGain(0.25);
        settings.setRatio(1.5);
        // Gain is stored at key 256 scaled by 65536: 0.25 × 65536 = 16384.
        assertEquals(16384, store.getInt(256, 0));
        assertEquals(0.25, settings.getGain(), 0);
        assertEquals(1.5, settings.getRatio(), 0);
        settings.setThreshold(60);
        // Threshold values are not stored in proportion: 60 gives 163840, while -50 gives 32768 at
        // key 264.
        assertEquals(163840, settings.getRawThreshold());
        assertEquals(60, settings.getThreshold(), 1e-9);
        settings.setThreshold(-50);
        assertEquals(32768, store.getInt(264, 0));
        assertEquals(-50, settings.getThreshold(), 1e-9);
        settings.setLevel(50);
        // Level 50 stores 16384 at key 265.
        assertEquals(16384, store.getInt(265, 0));
        assertEquals(50, settings.getLevel(), 0);

        settings.setAutoGain(true);
        settings.setSoftKnee(true);
        settings.setAutoGain(false);
        assertFalse(settings.isAutoGain());
        assertTrue(settings.isSoftKnee());
        // Both booleans share key 319 as bits; with auto gain cleared, only the soft knee value 2
        // remains.
        assertEquals(2, store.getInt(319, 0));
    }

    @Test
    public void buildsTheWindowFromTheStoredColour() {
        DrawingObject picture = new DrawingObject();
        DynamicsSettings settings = new DynamicsSettings(picture);
        settings.initWindow();
        // No colour is stored yet, so no window is built.
        assertNull(settings.window);
        // Colours are stored with red in the low byte.
        picture.getEffects().getProperties().setValue(263, 0, Integer.valueOf(0x3020FF));
        settings.initWindow();
        int red = Color.fromRgb(255, 32, 48).getValue();
        // Both window entries carry the stored colour, and the second entry's format maps key 2 to
        // 0.
        assertEquals(2, settings.window.first.kind);
        assertEquals(red, settings.window.first.value);
        assertEquals(red, settings.window.second.value);
        assertEquals(Integer.valueOf(0), settings.window.second.getFormat().amounts.get(Integer.valueOf(2)));
    }
}
