/*
 * Tests Slide drawing, sizing, cropping, layout and margins against a 533 × 400 ARGB image drawn
 * through a Canvas. The ink helper scans the image for the box around all non-transparent pixels.
 * It also flags any pixel whose value differs from the single label colour, which shows whether
 * blended (smoothed) edges were drawn. Drawing tests compare the box centre and width with the
 * expected label placement.
 */
package app.render;

import app.render.core.graphics.geom.Bounds;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.Size;
import java.awt.image.BufferedImage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SlideTest {
    private final BufferedImage image = new BufferedImage(533, 400, BufferedImage.TYPE_INT_ARGB);
    private final Canvas canvas = new Canvas(this.image.createGraphics());

    // left, top, right, bottom of the drawn pixels, and whether any has another alpha than 100
    private int[] ink() {
        // The box starts inverted, so the first drawn pixel sets all four edges. A right edge
        // still at -1 means nothing was drawn.
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0};
        for (int y = 0; y < this.image.getHeight(); y++) {
            for (int x = 0; x < this.image.getWidth(); x++) {
                int argb = this.image.getRGB(x, y);
                if (argb != 0) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                    // Smoothing blends edge pixels into other values, and any such value sets the
                    // flag.
                    if (argb != 0x647878BF) {
                        box[4] = 1;
                    }
                }
            }
        }
        return box;
    }

    @Test
    public void refreshDrawsTheLabelCentred() {
        Slide slide = new Slide();
        slide.setText("Quarterly sales");
        slide.setGraphics(this.canvas);
        slide.refresh();

        int[] box = this.ink();
        // centred on (266.5, 200), in the label colour (alpha 100, 120,120,191) without smoothing
        assertEquals(266.5, (box[0] + box[2]) / 2.0, 3.0);
        assertEquals(200.0, (box[1] + box[3]) / 2.0, 8.0);
        int width = box[2] - box[0] + 1;
        // The label must span more than half and at most 80% of the 533-pixel width.
        assertTrue("" + width, width > 533 * 0.5 && width <= 533 * 0.8);
        assertEquals(0, box[4]);
    }

    @Test
    public void drawsNothingWithoutText() {
        Slide slide = new Slide();
        slide.setGraphics(this.canvas);
        slide.refresh();
        slide.setText("");
        slide.refresh();
        // Neither the unset nor the empty text paints a pixel.
        assertEquals(-1, this.ink()[2]);
    }

    @Test
    public void smoothFrameDrawsInModeFourAndRestoresTheState() {
        Slide slide = new Slide();
        slide.setText("Smooth");
        slide.getCanvasRef().getDisplayOptions().smooth = true;
        slide.setGraphics(this.canvas);
        slide.refresh();
        assertEquals(1, this.ink()[4]);
        // After the smooth frame the canvas mode is back at 0.
        assertEquals(0, this.canvas.getMode());
    }

    @Test
    public void childSlidesDrawAtTheirOffsets() {
        Slide parent = new Slide();
        Slide child = new Slide();
        child.setText("Child");
        child.getCanvasRef().setLeft(100);
        child.getCanvasRef().setTop(50);
        child.setOffsetX(300);
        child.setOffsetY(200);
        ((SlideList) parent.getSlides()).items.add(child);
        parent.setGraphics(this.canvas);
        parent.refresh();

        int[] box = this.ink();
        // The child's label is centred near (350, 225), away from the parent's centre.
        assertEquals(350.0, (box[0] + box[2]) / 2.0, 3.0);
        assertEquals(225.0, (box[1] + box[3]) / 2.0, 5.0);
        // the parent's state is back after the child
        assertEquals(0.0, this.canvas.graphics.getTransform().getTranslateX(), 0.0);
    }

    @Test
    public void frameFontAndColourComeFromTheConstructor() {
        Slide slide = new Slide(new Font("Serif", 12.0F, 1), Color.fromRgb(1, 2, 3));
        Font font = slide.getLabelFrame().getFont();
        assertEquals("Serif 12.0 1", font.getName() + " " + font.getSize() + " " + font.getStyle());
        assertEquals(Color.fromRgb(1, 2, 3), slide.getLabelFrame().getColorScheme());

        // without a font the main frame makes Arial 10 and keeps its scheme
        Slide plain = new Slide();
        assertEquals("Arial", plain.getLabelFrame().getFont().getName());
        assertEquals(Color.getDefault(), plain.getLabelFrame().getColorScheme());
    }

    @Test
    public void layoutRenewsTheFillAndStrokeColours() {
        Slide slide = new Slide();
        // The layout tables are empty until layout fills them.
        assertNull(slide.getLayout(false).getEntry(55));
        Color[] colors = new Color[56];
        colors[55] = Color.fromRgb(9, 9, 9);
        colors[3] = Color.fromRgb(3, 3, 3);
        slide.layout(colors, 0, 1, null);
        // Both the fill and the stroke tables hold the very same Color objects passed in.
        assertSame(colors[55], slide.getLayout(false).getEntry(55));
        assertSame(colors[3], slide.getLayout(true).getEntry(3));
    }

    @Test
    public void cropIsScaledUntilTheLabelHasAPosition() {
        Slide slide = new Slide();
        // inner size 523 by 390: the frame less the margin of 5 on each side
        slide.setCrop(false, 523, 39, 0, 390);
        Bounds crop = slide.getCrop();
        // Until the label frame has a position, getCrop returns scaled values: 523 and 390 become
        // 4000, 39 becomes 400, and 0 stays 0.
        assertEquals("4000.0 400.0 0.0 4000.0", crop.getLeft() + " " + crop.getTop() + " " + crop.getRight() + " " + crop.getBottom());

        slide.getLabelFrame().setLeft(10);
        crop = slide.getCrop();
        // Once the label has a left position, the values come back as given.
        assertEquals("523.0 39.0 0.0 390.0", crop.getLeft() + " " + crop.getTop() + " " + crop.getRight() + " " + crop.getBottom());
    }

    @Test
    public void sizeRules() {
        Slide slide = new Slide();
        assertEquals("533 400", slide.getWidth() + " " + slide.getHeight());

        slide.getCanvasRef().getParagraphs().scaled = true;
        slide.getCanvasRef().getParagraphs().scale = 0.5;
        Size size = slide.getOffsetPoint();
        // With scaled paragraphs the size grows beyond 533 × 400: by 1 at scale 0.5 and by 3 at
        // scale 3.0.
        assertEquals("534 401", size.getWidth() + " " + size.getHeight());
        slide.getCanvasRef().getParagraphs().scale = 3.0;
        size = slide.getOffsetPoint();
        assertEquals("536 403", size.getWidth() + " " + size.getHeight());

        slide.getCanvasRef().setLeft(100);
        Rectangle[] rects = {new Rectangle(-5.0F, 10.0F, 120.0F, 20.0F)};
        // With the canvas left at 100, the rectangle starting at x -5 with width 120 ends up at x
        // -20.
        slide.clampRects(rects);
        assertEquals(-20.0F, rects[0].getX(), 0.0F);

        slide.getCanvasRef().setLeft(0);
        slide.getCanvasRef().setTop(0);
        // With left and top both 0, the size drops to 1 × 1.
        assertEquals("1 1", slide.getWidth() + " " + slide.getHeight());
    }

    @Test
    public void marginGoesToChildrenOnlyInRange() {
        Slide slide = new Slide();
        Child child = new Child();
        slide.getChildrenRef().items.add(child);
        slide.setMarginX(200);
        assertEquals(200, child.marginX);
        // 501 is out of range, so neither the child nor the slide's own value changes from 200.
        slide.setMarginX(501);
        assertEquals(200, child.marginX);
        assertEquals(200, slide.getMarginXValue());
    }
}
