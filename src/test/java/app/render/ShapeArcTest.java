/*
 * Checks the two arc shapes through their geometry and their painting. Left-arc paths built for
 * each stored variant are probed with Path2D containment and are also painted into an image whose
 * pixels are read back. Right-arc path points are compared with ellipse positions set by its
 * adjust angles. Both helpers build a fresh shape with a fixed origin and a 30 layout box, so
 * results depend only on the variant or adjust list passed in, and each test gets its own blank
 * image.
 */
package app.render;

import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShapeArcTest {
    /**
     * A new ARGB image is fully transparent, so an undrawn pixel reads 0, the value assertPixel
     * expects for not red; a height of 70 fits two 30-high shapes at y 0 and y 35.
     */
    private final BufferedImage image = new BufferedImage(100, 70, BufferedImage.TYPE_INT_ARGB);
    private final Canvas canvas = new Canvas(this.image.createGraphics());

    private ShapeLeftArc leftArc(int variant) {
        ShapeLeftArc arc = new ShapeLeftArc(this.canvas, 0, 0, new LayoutBox(30));
        arc.geometry.variant = variant;
        arc.fill.color = Color.fromRgb(255, 0, 0);
        return arc;
    }

    private ShapeRightArc rightArc(int... adjust) {
        // The origin (5, 7) offsets every path point while the bounds' own x and y do not: for 40
        // by 20 bounds the top middle is (5 + 20, 7) whether the bounds start at (0, 0) or (100,
        // 100).
        ShapeRightArc arc = new ShapeRightArc(this.canvas, 5, 7, new LayoutBox(30));
        arc.geometry.adjustments = new AdjustValues();
        for (int i = 0; i < adjust.length; i++) {
            arc.geometry.adjustments.values.add(Integer.valueOf(adjust[i]));
        }
        return arc;
    }

    /**
     * The exact ARGB value must match, so a pixel partly covered by an anti-aliased edge equals
     * neither red nor 0.
     */
    private void assertPixel(boolean red, int x, int y) {
        assertEquals("pixel " + x + "," + y, red ? 0xFFFF0000 : 0, this.image.getRGB(x, y));
    }

    private static void assertPoint(float x, float y, Point2 point) {
        assertEquals(x, point.getX(), 0.01F);
        assertEquals(y, point.getY(), 0.01F);
    }

    @Test
    public void leftArcBuildsStoredDataOutline() {
        Rectangle box = new Rectangle(0, 0, 60, 30);
        // variants 1 and 2: convex left end, concave right end
        Path2D path = this.leftArc(1).buildPath(box).toPath2D();
        assertTrue(path.contains(2, 15) && path.contains(30, 15));
        // the right arc is centred at the right edge: the hollow reaches in to x 51 at mid height
        assertTrue(path.contains(46, 15));
        // At mid height x 46 is still filled and x 56 lies in the hollow, yet the maximum x of 60
        // shows the outline reaches the right edge above and below it.
        assertFalse(path.contains(56, 15));
        assertEquals(60, path.getBounds2D().getMaxX(), 0.01);
        assertEquals(this.leftArc(1).buildPath(box).getPointCount(), this.leftArc(2).buildPath(box).getPointCount());
        // variants 3 and 4: concave left end, convex right end
        path = this.leftArc(4).buildPath(box).toPath2D();
        assertTrue(path.contains(57, 15) && path.contains(30, 15));
        assertFalse(path.contains(4, 15));
        // Variant 5 yields an empty path with no points rather than an exception.
        assertEquals(0, this.leftArc(5).buildPath(box).getPointCount());
    }

    @Test
    public void leftArcDrawsInMiddleTwoThirds() {
        // (0, 0, 60, 30) is drawn as (10, 0, 40, 30)
        this.leftArc(2).drawShape(new Rectangle(0, 0, 60, 30));
        this.assertPixel(true, 30, 15);
        this.assertPixel(false, 5, 15);
        this.assertPixel(false, 46, 15);

        // This shape's mid height is 35 + 15 = 50 and its drawn box spans x 10 to 50, so x 55 is
        // outside it and x 12 falls in the concave left end.
        this.leftArc(3).drawShape(new Rectangle(0, 35, 60, 30));
        this.assertPixel(true, 48, 50);
        this.assertPixel(false, 12, 50);
        this.assertPixel(false, 55, 50);
    }

    @Test
    public void rightArcBuildsClosedChordFromAdjustAngles() {
        // defaults 38 to 270 degrees at the arc's left and top (5, 7), size from the bounds: from
        // the ellipse's point 38 degrees below its right middle round to its top middle
        Path path = this.rightArc().buildPath(new Rectangle(100, 100, 40, 20));
        Point2[] arc = path.getPoints();
        // On the 20 by 10 radius ellipse around (25, 17), a true 38 degree angle gives radius 200
        // / sqrt((10 cos 38)² + (20 sin 38)²) ≈ 13.68, so the point is (25 + 10.78, 17 + 8.42).
        assertPoint(35.78F, 25.42F, arc[0]);
        assertPoint(25, 7, arc[arc.length - 1]);
        PathIterator segments = path.toPath2D().getPathIterator(null);
        int last = -1;
        for (; !segments.isDone(); segments.next()) {
            last = segments.currentSegment(new float[6]);
        }
        assertEquals(PathIterator.SEG_CLOSE, last);

        // 0 to 90 degrees: from the right middle to the bottom middle
        Point2[] points = this.rightArc(0, 5400000).buildPath(new Rectangle(0, 0, 40, 20)).getPoints();
        assertPoint(45, 17, points[0]);
        assertPoint(25, 27, points[points.length - 1]);
    }

    @Test
    public void rightArcKeepsDefaultsForOneAdjustValue() {
        Point2[] defaults = this.rightArc().buildPath(new Rectangle(0, 0, 40, 20)).getPoints();
        // One value, 45 degrees in those units, leaves the shape on its defaults: same point count
        // and same first point.
        Point2[] points = this.rightArc(2700000).buildPath(new Rectangle(0, 0, 40, 20)).getPoints();
        assertEquals(defaults.length, points.length);
        assertPoint(defaults[0].getX(), defaults[0].getY(), points[0]);
    }

    @Test
    public void rightArcNormalisesAdjustedBounds() {
        // x 10 with width -4 spans 6 to 10, so the result starts at 6 with width 4.
        Rectangle bounds = this.rightArc().adjustBounds(new Rectangle(10, 10, -4, 6));
        assertEquals(6, bounds.getX(), 0);
        assertEquals(4, bounds.getWidth(), 0);
    }
}
