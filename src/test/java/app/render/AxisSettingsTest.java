/*
 * Exercises AxisSettings on one Slide. The tests cover setters that reset neighbouring flags, the
 * order in which clamp applies its bounds, label spacing taken from the tick font, and which slide
 * handle each axis type owns.
 */
package app.render;

import app.render.core.graphics.geom.Font;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AxisSettingsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Slide.
     */
    private final Slide slide = new Slide();

    @Test
    public void settersChangeTheirNeighbours() {
        AxisSettings axis = new AxisSettings(this.slide, 0);
        axis.setMinimum(0.0);
        assertTrue(axis.isSpanAll());
        axis.setMinimum(2.0);
        assertEquals(2.0, axis.getMinimum(), 0.0);
        assertFalse(axis.isSpanAll());
        axis.setMaximum(10.0);
        assertFalse(axis.isLogScale());
        axis.setOrigin(1.0);
        assertFalse(axis.isStacked());
        axis.setPadding(1.0);
        assertFalse(axis.isInverted());
        axis.setIndex(3);
        assertFalse(axis.isVisible());
        axis.setRawValue(4.0);
        assertEquals(2, axis.getMode());
        axis.setMode(1);
        axis.setMode(0);
        assertTrue(axis.autoScaled);
        // Both the 0 font size and the -1 column count read back as 1.
        axis.setFontSize(0);
        axis.setColumnCount(-1);
        assertEquals("1 1", axis.getFontSize() + " " + axis.getColumnCount());
    }

    @Test
    public void clampCapsAtMaximumThenRaisesToPadding() {
        AxisSettings axis = new AxisSettings(this.slide, 2);
        axis.setMaximum(10.0);
        axis.setPadding(2.0);
        assertEquals("10.0 2.0 5.0", axis.clamp(15.0) + " " + axis.clamp(1.0) + " " + axis.clamp(5.0));
        axis.setPercentMode(true);
        assertEquals(0.1, axis.clamp(0.5), 1e-9);
        axis.setPercentMode(false);
        // Padding 20 now exceeds the maximum 10. So 15 is first capped to 10 and then raised to
        // 20, and the raise wins.
        axis.setPadding(20.0);
        assertEquals(20.0, axis.clamp(15.0), 0.0);
    }

    @Test
    public void labelSpacingIsAFifthOfTheTickFontHeight() {
        AxisSettings axis = new AxisSettings(this.slide, 0);
        assertEquals(0, axis.computeLabelSpacing());
        // 30 points are 40 pixels
        axis.getTickHelper().font = new Font("Arial", 30.0F, 0);
        assertEquals(8, axis.computeLabelSpacing());
        axis.getTickHelper().font = new Font("Arial", 3.0F, 0);
        // 3 points make 4 pixels, whose fifth would be 0.8, yet 2 is expected, so small fonts do
        // not follow the plain fifth.
        assertEquals(2, axis.computeLabelSpacing());
    }

    @Test
    public void ownerAxisIsTheSlidesAxisOfTheSameType() {
        assertSame(this.slide.getRotateHandle(), new AxisSettings(this.slide, 0).getOwnerAxis());
        assertSame(this.slide.getMoveHandle(), new AxisSettings(this.slide, 1).getOwnerAxis());
        assertSame(this.slide.getResizeHandle(), new AxisSettings(this.slide, 2).getOwnerAxis());
        assertSame(this.slide.getDeleteHandle(), new AxisSettings(this.slide, 3).getOwnerAxis());
        // Types 0 to 3 each map by identity to one slide handle; type 4 maps to none and gives
        // null.
        assertNull(new AxisSettings(this.slide, 4).getOwnerAxis());
    }
}
