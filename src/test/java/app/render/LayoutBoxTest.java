/*
 * Tests how LayoutBox paints and how it measures its bounds. Painting tests draw into a 200 by 200
 * ARGB image and read pixels back. Bounds tests compare the computed, layout, current and shape
 * rectangles with hand-worked numbers. box() builds a box from a type code, a subtype code, a
 * position and a size, and gives it a fresh DocumentModel. assertBounds checks each edge to within
 * 0.01 and prints all four values when it fails. assertPixels compares ARGB colours as hex strings
 * at x,y pairs.
 */
package app.render;

import app.render.core.graphics.geom.Extent;
import app.render.core.graphics.geom.Point;
import app.render.core.graphics.geom.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LayoutBoxTest {
    /**
     * Every colour has full alpha; NONE is 0, the value a new TYPE_INT_ARGB image starts with, so
     * it marks a pixel that nothing painted.
     */
    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    static final int BLUE = 0xFF0000FF;
    static final int BLACK = 0xFF000000;
    static final int NONE = 0;

    private final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
    /**
     * The canvas wraps the image's own Graphics2D, so everything painted lands in image and can be
     * read with getRGB.
     */
    private final Canvas canvas = new Canvas(this.image.createGraphics());

    private static LayoutBox box(int type, int subtype, float x, float y, float width, float height) {
        LayoutBox box = new LayoutBox(type);
        box.setSubtypeCode(subtype);
        box.setPositionX(x);
        box.setPositionY(y);
        box.setWidth(width);
        box.setHeight(height);
        // Each call makes a new DocumentModel, so a fill or marker set in one box does not reach
        // another.
        box.document = new DocumentModel();
        return box;
    }

    private static void assertBounds(float x, float y, float width, float height, Rectangle actual) {
        String text = actual.getX() + "," + actual.getY() + "," + actual.getWidth() + "," + actual.getHeight();
        assertEquals(text, x, actual.getX(), 0.01F);
        assertEquals(text, y, actual.getY(), 0.01F);
        assertEquals(text, width, actual.getWidth(), 0.01F);
        assertEquals(text, height, actual.getHeight(), 0.01F);
    }

    private void assertPixels(int color, int... xy) {
        // The pixel arguments are read as x,y pairs, so the array must have an even length.
        for (int i = 0; i < xy.length; i += 2) {
            assertEquals("pixel " + xy[i] + "," + xy[i + 1], Integer.toHexString(color),
                    Integer.toHexString(this.image.getRGB(xy[i], xy[i + 1])));
        }
    }

    @Test
    public void paintsGroupOfPresetShapes() {
        LayoutBox group = box(0, 0, 0, 0, 200, 200);
        group.setColor(Color.fromRgb(0, 255, 0));
        group.document.fill = true;
        group.setVisible(true);
        // subtype 133, the lying cylinder, is drawn by BracketPainter
        LayoutBox drum = box(30, 133, 0, 0, 120, 60);
        drum.setColor(Color.fromRgb(255, 0, 0));
        // subtype 0 draws its child geometry, a square, with ShapeRenderer
        LayoutBox custom = box(30, 0, 20, 100, 40, 40);
        custom.setColor(Color.fromRgb(0, 0, 255));
        custom.setChildList(new ChildList());
        Point[] square = {new Point(0, 0), new Point(100, 0), new Point(100, 100), new Point(0, 100)};
        // The square spans 0 to 100 in a path that is 100 by 100, scaled into the 40 by 40 box at
        // (20, 100), so pixel (40, 120) falls inside it.
        custom.getChildList().getShapes().add(new PathDefinition(square, new int[]{0x4000, 0x0003, 0x6000, 0x8000},
                null, null, null, 100, 100, Integer.MIN_VALUE, Integer.MIN_VALUE, null));
        // Painter draws only the outline of a rectangle
        LayoutBox rectangle = box(30, 1, 100, 100, 60, 60);
        group.childBoxes.add(drum);
        group.childBoxes.add(custom);
        group.childBoxes.add(rectangle);

        group.setCanvas(this.canvas);
        group.render();

        // drum is never made visible directly; rendering the group is what leaves it visible.
        assertTrue(drum.isVisible());
        // cylinder body and right end, custom square, rectangle outline, group background
        this.assertPixels(RED, 60, 30, 110, 30);
        this.assertPixels(BLUE, 40, 120);
        // (100, 130) and (130, 100) lie on the left and top edges of the 60 by 60 rectangle at
        // (100, 100), while (130, 130), inside it, stays green on the next line.
        this.assertPixels(BLACK, 100, 130, 130, 100);
        // (5, 5) and (180, 30) lie outside every child, so they show the group's own green fill.
        this.assertPixels(GREEN, 130, 130, 5, 5, 180, 30);
    }

    @Test
    public void paintsEmbeddedLayoutAsImage() {
        // the embedded layout holds a red group, written as a 10 by 10 PNG
        LayoutBox content = box(0, 0, 0, 0, 10, 10);
        content.setColor(Color.fromRgb(255, 0, 0));
        content.document.fill = true;
        Layout layout = new Layout();
        layout.width = 10;
        layout.height = 10;
        layout.items.add(content);
        // The embedded child sits at x 50 and is 40 by 40, so red is expected between x 50 and 90,
        // and nothing at x 45 or 95.
        LayoutBox child = box(30, 1, 50, 0, 40, 40);
        child.embedded = true;
        child.embeddedContent = layout;
        LayoutBox group = box(0, 0, 0, 0, 200, 200);
        group.setVisible(true);
        group.childBoxes.add(child);

        // The group is painted without render() and has no fill of its own, so every pixel outside
        // the child stays transparent.
        group.paint(this.canvas, false);

        assertTrue(layout.visible && content.isVisible());
        // drawn over the child's box, its y clamped to 2
        this.assertPixels(RED, 60, 10, 80, 35);
        // (60, 1) lies above the clamped top edge at 2, and (60, 45) lies below the child's bottom
        // edge.
        this.assertPixels(NONE, 45, 10, 95, 10, 60, 1, 60, 45);
    }

    @Test
    public void unwrapsDocumentOfEmbeddedFrame() {
        DocumentModel inner = new DocumentModel();
        LayoutBox frame = box(26, 0, 10, 10, 20, 20);
        frame.document = new WrappedDocument(inner);
        frame.paint(this.canvas, false);
        // Painting a type 26 box replaces its WrappedDocument with the inner DocumentModel.
        assertSame(inner, frame.document);
    }

    @Test
    public void keepsComputedAndLayoutBoundsApart() {
        // 10 by 4 turned 90 degrees: 4 by 10 about the same centre
        LayoutBox frame = box(2, 0, 0, 0, 10, 4);
        frame.setRotation(90);
        assertBounds(2.5F, -3.5F, 5, 11, frame.getComputedBounds());
        // The layout bounds are exactly the turned 4 by 10 box about the centre (5, 2): x = 5 - 2
        // = 3 and y = 2 - 5 = -3. The computed bounds reach 0.5 further on each side.
        assertBounds(3, -3, 4, 10, frame.getLayoutBounds());

        LayoutBox laidOut = box(3, 0, 10, 20, 30, 40);
        laidOut.setCanvas(this.canvas);
        laidOut.ensureLayout();
        laidOut.render();
        // With no stroke set, ensureLayout and render leave the position at 10, 20.
        assertEquals(10.0F, laidOut.getPositionX(), 0);
        assertEquals(20.0F, laidOut.getPositionY(), 0);
    }

    @Test
    public void repaintsAndQueriesLeaveTheBoxInPlace() {
        // border 4 starts the bounds 2 left of and above the box: moved once, by 2
        LayoutBox framed = box(3, 0, 10, 20, 30, 40);
        framed.setStrokeWidth(4);
        framed.setCanvas(this.canvas);
        framed.render();
        framed.render();
        // A second render does not shift the box again: it ends at 12, 22, not 14, 24.
        assertEquals(12.0F, framed.getPositionX(), 0);
        assertEquals(22.0F, framed.getPositionY(), 0);
        // The computed bounds start back at 10, 20, which is 2 left of and above the moved box,
        // and add 4 to each size.
        assertBounds(10, 20, 34, 44, framed.getComputedBounds());

        // subtype 0 gives a flat box a height of 1, once
        LayoutBox flat = box(30, 0, 10, 20, 30, 0);
        // hasValidBounds is called twice, yet the height stays at 1 and does not grow to 2.
        assertTrue(flat.hasValidBounds() && flat.hasValidBounds());
        assertBounds(10, 20, 30, 1, flat.getCurrentBounds());
        assertBounds(10, 20, 30, 1, flat.getComputedBounds());
    }

    @Test
    public void growsForBorderAndArrowhead() {
        LayoutBox wide = box(3, 0, 10, 20, 30, 40);
        wide.setStrokeWidth(4);
        // A stroke of 4 adds 2 on every side: x = 10 - 2 = 8 and width = 30 + 4 = 34.
        assertBounds(8, 18, 34, 44, wide.getComputedBounds());
        LayoutBox thin = box(3, 0, 10, 20, 30, 40);
        thin.setStrokeWidth(1);
        // A stroke of 1 still adds 1 on every side of the layout bounds, not 0.5.
        assertBounds(9, 19, 32, 42, thin.getLayoutBounds());

        Arrowhead head = new Arrowhead();
        head.length = 10;
        head.angle = 180;
        head.thickness = 2;
        LayoutBox arrow = box(3, 0, 10, 20, 30, 40);
        arrow.document.markers.arrowhead = head;
        // The arrowhead reaches 14.14 left of the box (10 - (-4.14)) and 2 past its right edge and
        // its bottom edge, while the top stays at 20.
        assertBounds(-4.14F, 20, 46.14F, 42, arrow.getComputedBounds());
        LayoutBox floating = box(3, 0, 10, 20, 30, 40);
        floating.floating = true;
        floating.document.markers.arrowhead = head;
        // A floating box leaves the arrowhead out of its layout bounds.
        assertBounds(10, 20, 30, 40, floating.getLayoutBounds());
    }

    @Test
    public void placesConnectorsByTheirBends() {
        // a bend at -25% of the 200 width reaches 50 left of the box
        LayoutBox bent = box(30, 34, 10, 20, 200, 100);
        bent.setGradient(new Gradient());
        bent.getGradient().stops.add(Integer.valueOf(-25000));
        assertBounds(-40, 20, 250, 100, bent.getComputedBounds());
        // With no stroke, the computed, shape and layout bounds agree.
        assertBounds(-40, 20, 250, 100, bent.getShapeBounds());
        assertBounds(-40, 20, 250, 100, bent.getLayoutBounds());

        // turned 90 about the box's centre (110, 70), border 2
        LayoutBox turned = box(30, 33, 10, 20, 200, 100);
        turned.setRotation(90);
        turned.setStrokeWidth(2);
        turned.setGradient(bent.getGradient());
        // Turned, the 200 by 100 box spans x 60 to 160 and y -30 to 170. The bend adds 50 above (y
        // -80), and the border adds 1 on each side, which gives 59, -81, 102 by 252.
        assertBounds(59, -81, 102, 252, turned.getComputedBounds());

        // a mirrored line is the other diagonal: turned 45 degrees it lies flatter
        LayoutBox line = box(1, 0, 0, 0, 10, 4);
        line.setRotation(45);
        line.setMirrorHorizontal(true);
        // Mirrored, the line's computed bounds are 9.9 by 4.24; unmirrored, its layout bounds swap
        // to 4.24 by 9.9.
        assertBounds(0.05F, -0.12F, 9.9F, 4.24F, line.getComputedBounds());
        line.setMirrorHorizontal(false);
        assertBounds(2.88F, -2.95F, 4.24F, 9.9F, line.getLayoutBounds());
    }

    @Test
    public void boundsCalloutsByTheirLeader() {
        // leader points (-20%, 150%) and (-40%, 200%) of a 100 by 50 box at (100, 100)
        Gradient leader = new Gradient();
        // Stop values are thousandths of a percent, as in the earlier bend, where -25000 stood for
        // -25%.
        leader.stops.add(Integer.valueOf(-20000));
        leader.stops.add(Integer.valueOf(150000));
        leader.stops.add(Integer.valueOf(-40000));
        leader.stops.add(Integer.valueOf(200000));
        LayoutBox callout = box(30, 42, 100, 100, 100, 50);
        callout.setGradient(leader);
        callout.setStrokeWidth(2);
        // -40% of the 100 width starts the area at 100 - 40 = 60, and it runs to the box's right
        // edge at 200 (width 140). 200% of the 50 height runs from 100 to 200. The stroke of 2
        // adds 1 per side only to the layout bounds.
        assertBounds(60, 100, 140, 100, callout.getComputedBounds());
        assertBounds(59, 99, 142, 102, callout.getLayoutBounds());

        // one segment; the layout bounds move by the offsets of the area from the box
        LayoutBox vertical = box(30, 178, 100, 100, 100, 50);
        vertical.setGradient(leader);
        // For this subtype, the computed bounds stay at the box's own corner, 100, 100.
        assertBounds(100, 100, 140, 100, vertical.getComputedBounds());
        assertBounds(60, 100, 140, 100, vertical.getLayoutBounds());
    }

    @Test
    public void growsForText() {
        LayoutBox field = box(11, 0, 10, 10, 10, 30);
        field.setText("Some words to show");
        // The single letter's size sets a floor for the measuring extent: at least 11 wide and 20
        // high.
        Extent letter = field.getTextMeasurer().measure("a", field.getFill());
        Extent text = field.getTextMeasurer().measure(field.getText(), field.getFill(),
                new Extent(Math.max(11, letter.getWidth()), Math.max(20, letter.getHeight())));
        // the text plus 16 must fit
        assertBounds(10, 10, text.getWidth() + 16, 30, field.getComputedBounds());

        LayoutBox frame = box(25, 0, 10, 10, 5, 5);
        frame.setText("Some words");
        frame.setStrokeWidth(2);
        Extent line = frame.getTextMeasurer().measure(frame.getText(), frame.getFill());
        // The 5 by 5 frame takes on the measured size of its line of text; the stroke of 2 widens
        // only the layout bounds, by 1 on each side.
        assertBounds(10, 10, line.getWidth(), line.getHeight(), frame.getComputedBounds());
        assertBounds(9, 9, line.getWidth() + 2, line.getHeight() + 2, frame.getLayoutBounds());
    }
}
