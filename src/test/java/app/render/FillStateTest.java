/*
 * Renders FillState fills into a 100×20 ARGB image and reads pixels back. The tests cover fill
 * modes 0 to 5, default colours chosen by kind and style index, and the alternate fill used when
 * the owner's style fill is hidden. They also cover theme colour changes reaching tints and
 * equality through matches. Each test uses one DrawingContext whose renderer draws into the image
 * and whose theme scheme holds the named colours the defaults resolve to.
 */
package app.render;

import app.render.core.graphics.geom.Bounds;
import app.render.core.graphics.geom.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FillStateTest {
    /**
     * Pixels never drawn stay 0, fully transparent, which several assertions rely on.
     */
    private final BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
    private final DrawingContext context = new DrawingContext();

    public FillStateTest() {
        this.context.renderer = new Canvas(this.image.createGraphics());
        ThemeScheme scheme = this.context.getTheme().getColorScheme();
        scheme.setColor("bg1", Color.fromRgb(250, 250, 250));
        scheme.setColor("lt1", Color.fromRgb(255, 255, 255));
        scheme.setColor("dk1", Color.fromRgb(0, 0, 0));
        scheme.setColor("accent1", Color.fromRgb(0, 0, 200));
        // Style index 1 with kind 0 selects bg1; picksDefaultColourByKindAndStyle changes it
        // mid-test.
        this.context.styleIndex = 1;
    }

    private String pixel(int x, int y) {
        return Integer.toHexString(this.image.getRGB(x, y));
    }

    // each channel within 3 of the expected colour's
    private void assertNear(int expected, int x, int y) {
        int actual = this.image.getRGB(x, y);
        for (int shift = 0; shift < 32; shift += 8) {
            // Shifts 0, 8, 16 and 24 cover blue, green, red and alpha; the failure message is the
            // actual pixel in hex.
            assertTrue(this.pixel(x, y), Math.abs((actual >>> shift & 255) - (expected >>> shift & 255)) <= 3);
        }
    }

    @Test
    public void fillsInEachMode() {
        FillState state = new FillState(this.context, null, 0);
        // mode 1 takes the theme's default: bg1 for kind 0 up to style 32
        state.fillRect(new Rectangle(0, 0, 10, 10));
        assertEquals("fffafafa", this.pixel(5, 5));

        state.setMode(0);
        state.fillRect(new Rectangle(10, 0, 10, 10));
        // Mode 0 draws nothing, so the pixel stays transparent 0.
        assertEquals("0", this.pixel(15, 5));

        state.setMode(2);
        state.setFillColor(Color.fromRgb(0, 128, 0));
        assertEquals(Color.fromRgb(0, 128, 0), state.getDisplayFill());
        // Green 128 at factor 0.5 comes out as 0x40 with alpha 0xFF, so the factor scales the
        // colour channels here, not the alpha.
        state.fill(pathOf(20, 0, 10, 10), 0.5F);
        assertEquals("ff004000", this.pixel(25, 5));

        // mode 3: a gradient from the first stop on the left to the last on the right
        state.setMode(3);
        ColorList stops = state.getPainterOrCreate().getColorData().getColorList();
        stops.items.add(new ColorEntry(Color.fromRgb(255, 0, 0)));
        stops.items.add(new ColorEntry(Color.fromRgb(0, 0, 255)));
        state.fillRect(new Rectangle(0, 10, 100, 10));
        this.assertNear(0xFFFF0000, 0, 15);
        // Halfway across, red and blue each sit near 0x80.
        this.assertNear(0xFF800080, 50, 15);
        this.assertNear(0xFF0000FF, 99, 15);

        // mode 4: the picture stretched over the box
        state.setMode(4);
        BufferedImage picture = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 200; i++) {
            picture.setRGB(i % 20, i / 20, i % 20 < 10 ? 0xFFFFFF00 : 0xFF00FFFF);
        }
        state.getPainterOrCreate().picture = picture;
        state.fillRect(new Rectangle(40, 0, 60, 10));
        // The 20-pixel picture is stretched over 60 pixels, three pixels per column. Its yellow
        // left half covers x 40 to 69 and its cyan right half x 70 to 99.
        assertEquals("ffffff00", this.pixel(45, 5));
        assertEquals("ff00ffff", this.pixel(95, 5));

        // mode 5: the pattern's set bits take the first colour; 0x80 then 0x40 in the rows
        state.setMode(5);
        // Row bytes are read from the top byte down: 0x80 marks (0,0) and 0x40 marks (1,1), both
        // red, while their unmarked neighbours come out blue.
        state.getPainterOrCreate().setColors(Color.fromRgb(0, 0, 255), Color.fromRgb(255, 0, 0), 0x8040000000000000L);
        state.fillRect(new Rectangle(0, 0, 8, 8));
        assertEquals("ffff0000 ff0000ff ffff0000 ff0000ff", this.pixel(0, 0) + " " + this.pixel(1, 0) + " " + this.pixel(1, 1) + " " + this.pixel(0, 1));
    }

    private static app.render.core.graphics.geom.paint.Path pathOf(float x, float y, float width, float height) {
        app.render.core.graphics.geom.paint.Path path = new app.render.core.graphics.geom.paint.Path();
        path.addRect(new Rectangle(x, y, width, height));
        return path;
    }

    @Test
    public void fillsBoundsByTheirEdges() {
        FillState state = new FillState(this.context, null, 0);
        // Bounds take left, top, right and bottom edges, here 50 to 60 by 5 to 15, so (65,10) and
        // (55,17) stay transparent.
        state.fillBounds(new Bounds(50, 5, 60, 15));
        assertEquals("fffafafa", this.pixel(55, 10));
        assertEquals("0", this.pixel(65, 10));
        assertEquals("0", this.pixel(55, 17));
    }

    @Test
    public void picksDefaultColourByKindAndStyle() {
        FillState state = new FillState(this.context, null, 0);
        this.context.styleIndex = 35;
        // Style 35 is past 32, so kind 0 takes lt1, white, instead of bg1.
        state.applyDefaults();
        assertEquals(Color.fromRgb(255, 255, 255), state.getDisplayFill());

        // kind 14, style 3: accent1 tinted by 0.25
        state = new FillState(this.context, null, 14);
        this.context.styleIndex = 3;
        state.applyDefaults();
        // Tint keeps 0.25 of each channel and mixes in 0.75 of 255: 0 × 0.25 + 191.25 → 191, and
        // 200 × 0.25 + 191.25 → 241.
        assertEquals(Color.fromRgb(191, 191, 241), state.getDisplayFill());

        // kind 15, style 3: accent1 shaded by 0.25
        state = new FillState(this.context, null, 15);
        state.applyDefaults();
        // Shade keeps 0.25 of each channel: 200 × 0.25 = 50, zeros stay 0.
        assertEquals(Color.fromRgb(0, 0, 50), state.getDisplayFill());

        // kind 1 on a shape type without fill turns the fill off
        state = new FillState(this.context, null, 1);
        // With shape type 44 on the context, kind 1 gets mode 0 and an empty display fill.
        this.context.shapeType = 44;
        state.applyDefaults();
        assertEquals(0, state.getMode());
        assertTrue(state.getDisplayFill().isEmpty());
    }

    @Test
    public void usesAlternateColourForHiddenThemeFill() {
        DrawingShape owner = new DrawingShape();
        // Colour index 8 with the hidden effect set makes this state draw its alternate colour.
        owner.style.fill.colorIndex = 8;
        owner.style.fill.effects.hidden = true;
        FillState state = new FillState(this.context, owner, 7);
        state.setMode(2);
        state.setFillColor(Color.fromRgb(0, 0, 255));
        state.setAltFillColor(Color.fromRgb(255, 255, 0));
        state.fillRect(new Rectangle(0, 0, 10, 10));
        // Yellow, the alternate, is drawn instead of the blue fill.
        assertEquals("ffffff00", this.pixel(5, 5));

        // set by hand, the hidden state replaces the style's
        state.setHidden(false);
        state.fillRect(new Rectangle(0, 0, 10, 10));
        assertEquals("ff0000ff", this.pixel(5, 5));
        // With colour index 12 the alternate is not used, even with hidden set by hand.
        owner.style.fill.colorIndex = 12;
        state.setHidden(true);
        assertFalse(state.shouldUseAltFill());
    }

    @Test
    public void followsThemeColourChanges() {
        Value theme = new Value(false, 4, 1);
        theme.tint = 0.5;
        FillState state = new FillState(this.context, null, 0);
        state.setMode(2);
        // With this listener, applyColor sets the solid fill to the given blue.
        state.setPrimaryListener(theme);
        state.applyColor(Color.fromRgb(0, 0, 200));
        assertEquals(Color.fromRgb(0, 0, 200), state.getDisplayFill());
        state.setPrimaryListener(new Value(false, 2, 0));
        state.applyColor(Color.fromRgb(200, 0, 0));
        // After switching to a listener built from Value(false, 2, 0), the red colour is not
        // applied and the fill keeps its blue.
        assertEquals(Color.fromRgb(0, 0, 200), state.getDisplayFill());

        // a gradient stop that follows the theme mixes the new colour with the base colour
        state.setMode(3);
        ColorEntry stop = new ColorEntry(Color.fromRgb(1, 2, 3));
        stop.tint = theme;
        state.getPainterOrCreate().getColorData().getColorList().items.add(stop);
        state.applyColor(Color.fromRgb(0, 0, 200));
        // Tint 0.5 takes (0,0,200) halfway to white: 0 → 127.5 → 128 and 200 → 227.5 → 228.
        assertEquals(Color.fromRgb(128, 128, 228), stop.getColor());
        // in a pattern only the colour with an active tint changes, and the pair keeps its order
        state.setMode(5);
        FillPainter painter = state.getPainterOrCreate();
        painter.setColors(Color.fromRgb(0, 255, 0), Color.fromRgb(1, 2, 3), 7L);
        painter.firstTint = theme;
        state.applyColor(Color.fromRgb(0, 0, 200));
        // The same tint gives the first colour (128,128,228); the second colour and the style bits
        // 7 are untouched.
        assertEquals(Color.fromRgb(128, 128, 228), painter.getColorPair().getFirstColor());
        assertEquals(Color.fromRgb(0, 255, 0), painter.getColorPair().getSecondColor());
        assertEquals(7L, painter.getColorPair().getStyle());
        // suppressed, the change is not applied
        state.setMode(3);
        state.setSuppressed(true);
        state.applyColor(Color.fromRgb(0, 0, 0));
        assertEquals(Color.fromRgb(128, 128, 228), stop.getColor());
    }

    @Test
    public void matchesOnModeColoursAndPainter() {
        FillState a = new FillState(this.context, null, 0);
        FillState b = new FillState(this.context, null, 0);
        a.setMode(2);
        b.setMode(2);
        a.setFillColor(Color.fromRgb(1, 2, 3));
        b.setFillColor(Color.fromRgb(1, 2, 3));
        assertTrue(a.matches(b));
        b.setFillColor(Color.fromRgb(1, 2, 4));
        assertFalse(a.matches(b));
        // the alternate colours must match too
        b.setFillColor(Color.fromRgb(1, 2, 3));
        b.setAltFillColor(Color.fromRgb(1, 2, 3));
        // Giving b an alternate colour, even one equal to its fill, breaks the match with a, which
        // has none.
        assertFalse(a.matches(b));

        a.setMode(5);
        // Mode 5 against mode 2 does not match.
        assertFalse(a.matches(b));
        b.setMode(5);
        a.getPainterOrCreate().setColors(Color.fromRgb(0, 0, 255), Color.fromRgb(255, 0, 0), 1L);
        // Only a's painter has colours, so the two differ until copyFrom brings a's state into b.
        assertFalse(a.matches(b));
        b.copyFrom(a);
        assertTrue(a.matches(b));
    }
}
