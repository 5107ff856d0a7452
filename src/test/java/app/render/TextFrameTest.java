/*
 * Tests how TextFrame places a text block inside a new Slide. updateBounds turns offsets into
 * pixel bounds, mostly in 4000ths of the inner 523 by 390 size, and clamps the result to the
 * container. computeBounds and computeInnerBounds map pixel bounds back to 4000ths, or to 1000ths
 * of an explicit size, rounding to the nearest whole number. Frame type, rotation, inline and the
 * axis settings change which base applies and which axis feeds which coordinate.
 */
package app.render;

import app.render.core.graphics.geom.Font;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

// The container is a new Slide: 533 by 400, margin 5, so the inner size is 523 by 390.
public class TextFrameTest {
    private final Slide slide = new Slide();

    private static String text(FrameBounds b) {
        return b.getX() + " " + b.getY() + " " + b.getWidth() + " " + b.getHeight();
    }

    private TextFrame frame(Object parent, int type) {
        TextFrame frame = new TextFrame(this.slide, parent, type);
        frame.defaultBounds = new FrameBounds(100, 50, 200, 40);
        return frame;
    }

    @Test
    public void placesAndScalesATextBlock() {
        TextFrame frame = this.frame(this.slide, 8);
        frame.setPaddingLeft(400);
        // x 100 + 400 * 523 / 4000 = 152; y stays 50 while the vertical offset is unset
        frame.updateBounds();
        // computeBounds maps back with rounding: (152 - 5) * 4000 / 523 = 1124.3 gives 1124, and
        // (50 - 5) * 4000 / 390 = 461.5 gives 462.
        assertEquals("152 50 200 40", text(frame.textBounds));
        // less the margin, in 4000ths of 523 by 390
        assertEquals("1124 462 1530 410", text(frame.computeBounds()));
    }

    @Test
    public void offsetsAreClampedToTheContainer() {
        TextFrame frame = this.frame(this.slide, 8);
        frame.setPaddingLeft(4000);
        frame.setPaddingTop(-4000);
        frame.updateBounds();
        // x 100 + 4000 * 523 / 4000 = 623 is pulled back to 5 + 523 - 200 = 328 so the right edge
        // stays inside, and y 50 - 390 = -340 is raised to the margin, 5.
        assertEquals("328 5 200 40", text(frame.textBounds));
    }

    @Test
    public void typeTenPlacesFromTheMarginWithItsOwnSize() {
        TextFrame frame = this.frame(this.slide, 10);
        frame.setPaddingLeft(1000);
        frame.setPaddingTop(2000);
        frame.setLeft(2000);
        frame.setTop(1000);
        frame.updateBounds();
        // x 5 + 1000 * 523 / 4000 = 135.75 gives 136 and y 5 + 2000 * 390 / 4000 = 200, while left
        // and top give the size: 2000 * 523 / 4000 = 261.5 and 1000 * 390 / 4000 = 97.5, rounded
        // to 262 and 98.
        assertEquals("136 200 262 98", text(frame.textBounds));
        // left plus the offset is capped at 4000
        frame.setLeft(3500);
        assertEquals(3000, frame.getLeft());
    }

    @Test
    public void axisTitleShiftFollowsTickCountAndEnabled() {
        AxisSettings axis = new AxisSettings(this.slide, 0);
        // the axis title's frame: type 9, with the axis as parent
        TextFrame frame = axis.getLegendView().frame;
        frame.defaultBounds = new FrameBounds(100, 50, 200, 40);
        frame.setExplicitWidth(523);
        frame.setPaddingLeft(100);
        axis.setTickCount(1);
        axis.enabled = false;
        frame.updateBounds();
        // base 1000: 100 * 523 / 1000 = 52, subtracted
        assertEquals(48, frame.textBounds.getX());
        axis.enabled = true;
        frame.updateBounds();
        assertEquals(152, frame.textBounds.getX());
        // inline frames of type 9 measure against the container in 4000ths and take the offset as X
        frame.setInline(true);
        frame.updateBounds();
        // 100 * 523 / 4000 = 13.1, so X becomes 13.
        assertEquals(13, frame.textBounds.getX());
    }

    @Test
    public void rotationSixSwapsXAndY() {
        ChildNode node = new ChildNode();
        node.rotation = 6;
        TextFrame frame = new TextFrame(this.slide, node, 12);
        // Only the position swaps: width 100 * 4000 / 523 and height 50 * 4000 / 390 keep their
        // own axes and round to 765 and 513.
        frame.defaultBounds = new FrameBounds(105, 45, 100, 50);
        // X from Y 40 against 390, Y from X 100 against 523
        assertEquals("410 765 765 513", text(frame.computeBounds()));
    }

    @Test
    public void rotationFortyFourIgnoresOffsetsThroughAWrapper() {
        ContainerWrapper wrapper = new ContainerWrapper();
        wrapper.content = new WrappedContent();
        wrapper.content.node = new ChildNode();
        wrapper.content.node.rotation = 44;
        TextFrame frame = this.frame(wrapper, 12);
        frame.setPaddingLeft(500);
        frame.updateBounds();
        // A padding of 500 would move x, but with rotation 44 read through the wrapper's content
        // node, the default bounds stay as they are.
        assertEquals("100 50 200 40", text(frame.textBounds));
        assertEquals(44, frame.getTextRotation());
    }

    @Test
    public void innerBoundsUseTheTypeScale() {
        TextFrame label = new TextFrame(this.slide, this.slide, 1);
        label.defaultBounds = new FrameBounds(105, 45, 523, 195);
        // Type 1 uses the 4000 scale: (105 - 5) * 4000 / 523 = 765, (45 - 5) * 4000 / 390 = 410,
        // 523 fills all 4000, and 195 is half of 390, so it gives 2000.
        assertEquals("765 410 4000 2000", text(label.computeInnerBounds()));

        TextFrame frame = new TextFrame(this.slide, this.slide, 13);
        frame.setExplicitWidth(500);
        frame.setExplicitHeight(250);
        frame.defaultBounds = new FrameBounds(55, 30, 100, 50);
        // Type 13 measures against its explicit 500 by 250 in 1000ths: (55 - 5) * 1000 / 500 =
        // 100, (30 - 5) * 1000 / 250 = 100, and 100 and 50 give 200 each.
        assertEquals("100 100 200 200", text(frame.computeInnerBounds()));
    }

    @Test
    public void mainFrameScalesAgainstFourThousand() {
        TextFrame main = this.slide.getCanvasRef();
        main.setExplicitWidth(400);
        main.setExplicitHeight(300);
        // 533 * 400 / 4000 and 400 * 300 / 4000
        assertEquals("53 30", main.getScaledSize().getWidth() + " " + main.getScaledSize().getHeight());
    }

    @Test
    public void displayFontShrinksForSuperscript() {
        TextFrame main = this.slide.getCanvasRef();
        Font font = main.getDisplayFont();
        assertEquals(10.0F, font.getSize(), 0.0F);
        main.getLineFormat().superscript = true;
        // Superscript shrinks only the displayed size, 10 * 0.7 = 7; getFont keeps 10.
        assertEquals(7.0F, main.getDisplayFont().getSize(), 0.001F);
        assertEquals(10.0F, main.getFont().getSize(), 0.0F);
    }
}
