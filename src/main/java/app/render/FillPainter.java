package app.render;

import app.render.common.core.shapes.Shape;
import app.render.common.util.CompareUtil;
import app.render.core.graphics.geom.paint.Path;
import java.awt.LinearGradientPaint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Draws the fills of a FillState that are not one colour: mode 3 a gradient through the colour
 * list from left to right, mode 4 the picture stretched over the path, mode 5 the pattern of the
 * colour pair.
 */
class FillPainter implements ViewHandler {
    private FillState owner;
    private ColorPair colorPair = new ColorPair();
    Value firstTint;
    Value secondTint;
    private ColorData colorData = new ColorData();
    BufferedImage picture;
    private ViewStore store = new ViewStore();
    private ViewController controller = new ViewController();
    private ArrayList attached = new ArrayList();

    FillPainter(FillState owner) {
        this.owner = owner;
    }

    ColorPair getColorPair() {
        return this.colorPair;
    }

    void setColors(Color secondColor, Color firstColor, long style) {
        this.colorPair.firstColor = firstColor;
        this.colorPair.secondColor = secondColor;
        this.colorPair.style = style;
    }

    Value getFirstTint() {
        return this.firstTint;
    }

    Value getSecondTint() {
        return this.secondTint;
    }

    ColorData getColorData() {
        return this.colorData;
    }

    /**
     * The fill for path in the owner's mode, with its colour channels scaled by alpha as a solid
     * fill's are. The alternate colour belongs to solid fills, so useAlt changes nothing here.
     */
    Shape createShape(Path path, boolean useAlt, float alpha) {
        Rectangle2D box = path.toPath2D().getBounds2D();
        if (this.owner.getMode() == 3) {
            ColorList list = this.colorData.getColorList();
            if (list.getCount() == 1) {
                return new Shape(this.scale(list.get(0).getColor(), alpha));
            }
            float[] fractions = new float[list.getCount()];
            java.awt.Color[] colors = new java.awt.Color[list.getCount()];
            for (int i = 0; i < colors.length; i++) {
                fractions[i] = (float) i / (colors.length - 1);
                colors[i] = this.scale(list.get(i).getColor(), alpha);
            }
            return new Shape(new LinearGradientPaint((float) box.getMinX(), 0.0F, (float) box.getMaxX(), 0.0F, fractions, colors));
        }
        if (this.owner.getMode() == 4) {
            return new Shape(new TexturePaint(this.picture, box));
        }
        BufferedImage cells = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        int first = this.scale(this.colorPair.firstColor, alpha).getRGB();
        int second = this.scale(this.colorPair.secondColor, alpha).getRGB();
        for (int i = 0; i < 64; i++) {
            cells.setRGB(i % 8, i / 8, (this.colorPair.style << i) < 0 ? first : second);
        }
        return new Shape(new TexturePaint(cells, new Rectangle2D.Float(0.0F, 0.0F, 8.0F, 8.0F)));
    }

    void paint(Shape shape) {
        shape.render();
    }

    /**
     * Fills match when their colour pairs, gradient colours and pictures match.
     */
    boolean matches(FillPainter other) {
        ColorList list = this.colorData.getColorList();
        ColorList otherList = other.colorData.getColorList();
        if (this.colorPair.style != other.colorPair.style
                || !CompareUtil.isEqual(this.colorPair.firstColor, other.colorPair.firstColor)
                || !CompareUtil.isEqual(this.colorPair.secondColor, other.colorPair.secondColor)
                || this.picture != other.picture || list.getCount() != otherList.getCount()) {
            return false;
        }
        for (int i = 0; i < list.getCount(); i++) {
            if (!CompareUtil.isEqual(list.get(i).getColor(), otherList.get(i).getColor())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the colours, tints and picture; the gradient stops are copied, not shared.
     */
    void copyFrom(FillPainter from) {
        this.setColors(from.colorPair.secondColor, from.colorPair.firstColor, from.colorPair.style);
        this.firstTint = from.firstTint;
        this.secondTint = from.secondTint;
        this.picture = from.picture;
        this.colorData = new ColorData();
        ColorList list = from.colorData.getColorList();
        for (int i = 0; i < list.getCount(); i++) {
            ColorEntry entry = new ColorEntry(list.get(i).getColor());
            entry.tint = list.get(i).getTint();
            this.colorData.getColorList().items.add(entry);
        }
    }

    /**
     * Lets the picture go.
     */
    void dispose() {
        this.picture = null;
    }

    @Override
    public ViewStore getStore() {
        return this.store;
    }

    @Override
    public ViewController getController() {
        return this.controller;
    }

    @Override
    public void attach(Value index) {
        this.attached.add(index);
    }

    @Override
    public void detach(Value index) {
        this.attached.remove(index);
    }

    /**
     * Makes the pattern run from start to range with step as its style.
     */
    @Override
    public void transfer(Color start, Color range, int step) {
        this.setColors(range, start, step);
    }

    private java.awt.Color scale(Color color, float alpha) {
        return new java.awt.Color((int) ((color.getRed() & 255) * alpha), (int) ((color.getGreen() & 255) * alpha),
                (int) ((color.getBlue() & 255) * alpha), color.getAlpha() & 255);
    }
}
