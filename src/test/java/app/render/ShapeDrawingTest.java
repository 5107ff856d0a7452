package app.render;

import app.render.core.graphics.geom.Point;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShapeDrawingTest {
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;
    static final int WHITE = 0xFFFFFFFF;
    static final int NONE = 0;

    private final BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
    private final Canvas canvas = new Canvas(this.image.createGraphics());

    private static DrawingShape shape(float x, float y, float width, float height) {
        DrawingShape shape = new DrawingShape();
        shape.x = x;
        shape.y = y;
        shape.width = width;
        shape.height = height;
        shape.line.color = Color.fromRgb(0, 0, 255);
        shape.line.width = 3.0F;
        return shape;
    }

    private void assertPixels(int color, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            assertEquals("pixel " + xy[i] + "," + xy[i + 1], Integer.toHexString(color), Integer.toHexString(this.image.getRGB(xy[i], xy[i + 1])));
        }
    }

    private void draw(Point[] points, int[] segments, int[] adjust, DrawingShape shape) {
        PathDefinition definition = new PathDefinition(points, segments, new GuideDef[]{new GuideDef(0x2000, 327, 0, 0)},
                adjust, null, 100, 100, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
        ShapeRenderer renderer = new ShapeRenderer(0, 0, 0, 100, 100, shape.getLine().getColor(), 3.0F,
                shape.getFill().isUnset() ? Color.getDefault() : shape.getFill().getColor(), definition);
        renderer.draw(this.canvas, shape, new Rectangle(0, 0, 100, 100));
    }

    @Test
    public void drawsCustomGeometryWithGuidesCurvesAndArc() {
        DrawingShape shape = shape(0, 0, 100, 100);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        // guide 0 is adjust value 1 (40): the square's right edge
        int guide = Integer.MIN_VALUE;
        Point[] points = {new Point(10, 10), new Point(guide, 10), new Point(guide, 40), new Point(10, 40),
                new Point(60, 10), new Point(75, 10), new Point(90, 20), new Point(90, 40), new Point(60, 40),
                new Point(25, 75), new Point(10, 60), new Point(40, 90), new Point(40, 75), new Point(25, 60)};
        int[] segments = {0x4000, 0x0003, 0x6000, 0x8000, 0x4000, 0x2001, 0x0001, 0x6000, 0x8000,
                0x4000, 0xA404, 0x6000, 0x8000};
        this.draw(points, segments, new int[]{40}, shape);

        // square, curved figure and the upper-right quarter of the circle are filled
        this.assertPixels(RED, 25, 25, 80, 30, 30, 70);
        // outlines: the square's guided right edge, the curve's bottom, the pie's vertical edge
        this.assertPixels(BLUE, 40, 25, 75, 40, 25, 65);
        this.assertPixels(NONE, 45, 25, 20, 80, 50, 50, 95, 15);
    }

    @Test
    public void autoClosesOnlyOnTheStartOfTheSubpath() {
        // Two moves in a row: the second point starts the subpath, the first is skipped. The path
        // ends on the skipped point, so it is not closed.
        DrawingShape shape = shape(0, 0, 100, 100);
        Point[] points = {new Point(10, 90), new Point(10, 10), new Point(90, 10), new Point(10, 90)};
        this.draw(points, new int[]{0x4000, 0x4000, 0x0002, 0x8000}, null, shape);

        this.assertPixels(BLUE, 50, 10, 50, 50);
        this.assertPixels(NONE, 10, 50);
    }

    @Test
    public void leavesPathUnfilledOnNoFillEndFlag() {
        // end command 0x8004: fill flag 4 marks the path as not filled; its outline is drawn
        DrawingShape shape = shape(0, 0, 100, 100);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        Point[] points = {new Point(10, 10), new Point(90, 10), new Point(90, 90), new Point(10, 90)};
        this.draw(points, new int[]{0x4000, 0x0003, 0x6000, 0x8004}, null, shape);

        this.assertPixels(BLUE, 50, 10, 90, 50);
        this.assertPixels(NONE, 50, 50);
    }

    @Test
    public void stretchesArcShapeOverItsQuadrants() {
        // Shape type 19 with angles 270 to 0 (16.16 adjust values): the clockwise quarter from top to
        // right is stretched to the whole box, so the arc runs from the top-left corner to the
        // bottom-right one around (0, 100).
        DrawingShape shape = shape(0, 0, 100, 100);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        Point[] points = {new Point(0, 0), new Point(21600, 21600), new Point(10800, 0), new Point(21600, 10800)};
        PathDefinition definition = new PathDefinition(points, new int[]{0xA504, 0x8000}, null,
                new int[]{270 << 16, 0}, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
        new ShapeRenderer(19, 0, 0, 100, 100, Color.getDefault(), 0.0F, shape.getFill().getColor(), definition)
                .draw(this.canvas, shape, new Rectangle(0, 0, 100, 100));

        this.assertPixels(RED, 60, 40, 90, 70);
        this.assertPixels(NONE, 30, 60, 80, 30);
    }

    @Test
    public void presetGeometryDrawsBoxAndLeaderLine() {
        DrawingShape shape = shape(100, 100, 216, 216);
        shape.adjustments.entries.add(new PropertyEntry(327, -3600));
        shape.adjustments.entries.add(new PropertyEntry(329, -3600));
        PresetGeometryShape painter = new PresetGeometryShape(this.canvas, 0, 0, this.canvas);
        painter.shape = shape;
        painter.buildShape();

        assertEquals(Color.defaultColor(), shape.getFill().getColor());
        // filled box without an outline; adjust values 1 and 3 put the leader at x 100 - 3600 / 100
        this.assertPixels(WHITE, 200, 200, 101, 200);
        this.assertPixels(BLUE, 64, 300, 64, 150);
        this.assertPixels(NONE, 82, 300, 64, 120, 20, 20);
    }

    @Test
    public void tileSceneDrawsStrokedBoxAndBentLeader() {
        DrawingShape shape = shape(100, 100, 216, 216);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        TileScene painter = new TileScene(this.canvas, 0, 0, this.canvas);
        painter.shape = shape;
        painter.update();

        this.assertPixels(RED, 200, 200);
        // box outline, then the leader's last leg from (64, 140.5) to (82, 140.5)
        this.assertPixels(BLUE, 100, 200, 200, 100, 73, 140, 31, 241);
        this.assertPixels(NONE, 73, 150, 90, 140);
    }

    @Test
    public void bracketPainterDrawsLyingCylinder() {
        DrawingShape shape = shape(0, 0, 120, 60);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        shape.text = "MMM";
        BracketPainter painter = new BracketPainter(this.canvas, 20, 20, this.canvas);
        painter.shape = shape;
        // the text goes in the body: from x + w / 6, half the width
        painter.setTextBounds(new Rectangle(20, 20, 120, 60));
        assertEquals(40.0F, painter.textBounds.getX(), 0);
        assertEquals(60.0F, painter.textBounds.getWidth(), 0);
        painter.paint();

        // body, right ellipse, left half-ellipse
        this.assertPixels(RED, 80, 50, 120, 50, 30, 50);
        // top edge, the right ellipse's right side
        this.assertPixels(BLUE, 80, 20, 139, 50);
        this.assertPixels(NONE, 22, 22, 145, 50, 80, 85);
        // the text is drawn in black from the text box's corner
        int black = 0;
        for (int i = 0; i < 60 * 20; i++) {
            black += this.image.getRGB(40 + i % 60, 22 + i / 60) == 0xFF000000 ? 1 : 0;
        }
        assertTrue(black > 10);
        this.assertPixels(RED, 30, 30);
    }

    @Test
    public void segmentLayoutBuildsDoubleArrowAndPaintsIt() {
        DrawingShape shape = shape(0, 0, 216, 216);
        shape.fill.color = Color.fromRgb(255, 0, 0);
        shape.line.color = Color.getDefault();
        SegmentRectLayout painter = new SegmentRectLayout(this.canvas, 0, 0, this.canvas);
        painter.shape = shape;
        Point2[] points = painter.layoutRects(shape.getBounds()).getPoints();
        assertEquals(18, points.length);
        // left tip, head top, shaft top, box top-left; right tip
        assertEquals("0.0,108.0 26.3,52.0 26.3,81.9 55.0,81.9 55.0,0.0 216.0,108.0",
                xy(points, 0) + " " + xy(points, 1) + " " + xy(points, 2) + " " + xy(points, 3) + " " + xy(points, 4) + " " + xy(points, 9));

        painter.paint();
        this.assertPixels(RED, 108, 20, 40, 108, 10, 108, 200, 108);
        this.assertPixels(NONE, 40, 20, 10, 70, 200, 20);
    }

    @Test
    public void segmentLayoutTakesAdjustValuesByIdOrCollapses() {
        DrawingShape shape = shape(0, 0, 216, 216);
        SegmentRectLayout painter = new SegmentRectLayout(this.canvas, 0, 0, this.canvas);
        painter.shape = shape;
        shape.adjustments.entries.add(new PropertyEntry(329, 4320));
        // one value by id: the head depth becomes 4320 / 21600 of the width
        assertEquals("43.2,52.0", xy(painter.layoutRects(shape.getBounds()).getPoints(), 1));
        // an unknown pair zeroes every value: the outline is the box's
        shape.adjustments.entries.add(0, new PropertyEntry(330, 100));
        Point2[] points = painter.layoutRects(shape.getBounds()).getPoints();
        assertEquals("0.0,0.0 0.0,0.0 216.0,216.0", xy(points, 1) + " " + xy(points, 4) + " " + xy(points, 13));
    }

    private static String xy(Point2[] points, int index) {
        return String.format("%.1f,%.1f", points[index].getX(), points[index].getY());
    }

    @Test
    public void quadBorderOutlinesAndAddsFill() {
        DrawTarget tile = new DrawTarget();
        tile.outlines.enabled = true;
        tile.outlines.color = Color.fromRgb(0, 0, 255);
        tile.outlines.width = 3.0F;
        QuadBorder border = new QuadBorder(new Point2(10, 10), new Point2(50, 10), new Point2(50, 50), new Point2(10, 50), false);

        // an empty fill list gets its first entry, and the outline is drawn
        border.drawOutline(this.canvas, null, null, tile, 1.0F);
        assertEquals(1, tile.getFills().size());
        this.assertPixels(BLUE, 30, 10, 50, 30, 30, 50, 10, 30);
        this.assertPixels(NONE, 30, 30);

        border.drawOutline(this.canvas, null, null, tile, 2.0F);
        assertEquals(2, tile.getFills().size());
        assertEquals(Float.valueOf(2.0F), tile.getFills().scales.get(1));
    }

    @Test
    public void quadBorderWithoutOutlinesOnlyFills() {
        DrawTarget tile = new DrawTarget();
        tile.outlines.color = Color.fromRgb(0, 0, 255);
        new QuadBorder(new Point2(10, 10), new Point2(50, 10), new Point2(50, 50), new Point2(10, 50), false)
                .drawOutline(this.canvas, null, null, tile, 1.0F);
        this.assertPixels(NONE, 30, 10);
        assertEquals(1, tile.getFills().size());
        // after dispose the border has no points left to draw
        QuadBorder border = new QuadBorder(new Point2(10, 10), new Point2(50, 10), new Point2(50, 50), new Point2(10, 50), false);
        border.dispose();
        tile.outlines.enabled = true;
        border.drawOutline(this.canvas, null, null, tile, 1.0F);
        this.assertPixels(NONE, 30, 10);
    }

    @Test
    public void smoothQuadBorderIsClosed() {
        DrawTarget tile = new DrawTarget();
        tile.getFills().add(new Path(), 1.0F);
        Point2[] corners = {new Point2(10, 10), new Point2(50, 10), new Point2(50, 50), new Point2(10, 50)};
        new QuadBorder(corners[0], corners[1], corners[2], corners[3], false).drawOutline(this.canvas, null, null, tile, 1.0F);
        new QuadBorder(corners[0], corners[1], corners[2], corners[3], true).drawOutline(this.canvas, null, null, tile, 1.0F);
        app.render.platform.draw.Pen pen = new app.render.platform.draw.Pen(Color.fromRgb(0, 0, 255), 3.0F);

        // stroking the collected paths: only the smooth one has its fourth side
        this.canvas.draw(pen, (Path) tile.getFills().paths.get(1));
        this.assertPixels(NONE, 10, 30);
        this.canvas.draw(pen, (Path) tile.getFills().paths.get(2));
        this.assertPixels(BLUE, 10, 30);
    }
}
