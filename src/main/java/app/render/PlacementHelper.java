package app.render;

import app.render.common.draw.UnitConverter;
import app.render.common.util.MathUtil;
import app.render.core.graphics.geom.Extent;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Bounds of boxes whose drawing reaches past their own rectangle: lines, connectors, block arrows
 * and callouts. Adjust values are the box's gradient stops, each in 1/100000 of the box's width
 * (an x) or height (a y): a connector's bends alternate x, y, x, ...; a callout's leader points
 * come in x, y pairs. Points follow the box's mirroring, and turn with its rotation about its
 * centre. A border grows bounds by half its width, as a stroke reaches that far past its line;
 * callouts take it only in their layout bounds.
 */
class PlacementHelper {
    static Font DEFAULT_FONT = new Font("SansSerif", 10.0F, 0);

    /**
     * The line from the box's top-left to its bottom-right corner; mirroring turns it into the
     * other diagonal.
     */
    static Rectangle lineBounds(LayoutBox box) {
        float[] xs = {box.getPositionX(), box.getPositionX() + box.getWidth()};
        float[] ys = {box.getPositionY(), box.getPositionY() + box.getHeight()};
        mirror(box, xs, ys);
        return rotatedBounds(box, xs, ys, halfBorder(box));
    }

    /**
     * The box grown to hold its text on one line; for layout also half the border.
     */
    static Rectangle textFrameBounds(LayoutBox box, boolean forLayout) {
        Rectangle bounds = box.getCurrentBounds();
        if (box.hasText()) {
            Extent text = box.getTextMeasurer().measure(box.getText(), box.getFill());
            bounds.setWidth(Math.max(bounds.getWidth(), text.getWidth()));
            bounds.setHeight(Math.max(bounds.getHeight(), text.getHeight()));
        }
        if (forLayout) {
            bounds.inflate(halfBorder(box), halfBorder(box));
        }
        return bounds;
    }

    /**
     * The rotated box with half the border around it.
     */
    static Rectangle borderedBounds(LayoutBox box) {
        Rectangle bounds = ShapeFactory.createShape(box.getCurrentBounds(), box.getRotation());
        bounds.inflate(halfBorder(box), halfBorder(box));
        return bounds;
    }

    /**
     * A block arrow's head and shaft stay inside its box.
     */
    static Rectangle blockArrowBounds(LayoutBox box) {
        return borderedBounds(box);
    }

    /**
     * The box and its bends, unrotated, with half the border around them.
     */
    static Rectangle bentConnectorBounds(LayoutBox box) {
        Rectangle band = connectorBand(box);
        band.inflate(halfBorder(box), halfBorder(box));
        return band;
    }

    /**
     * The box and its bends alone: the caller takes the border off itself.
     */
    static Rectangle longBentConnectorBounds(LayoutBox box) {
        return connectorBand(box);
    }

    /**
     * A curve stays within its control points, which lie on the box and its bends.
     */
    static Rectangle curvedConnectorBounds(LayoutBox box) {
        return bentConnectorBounds(box);
    }

    /**
     * The corners of the box and its bends, turned about the box's centre, with half the border.
     */
    static Rectangle rotatedConnectorBounds(LayoutBox box) {
        Rectangle band = connectorBand(box);
        float right = band.getX() + band.getWidth();
        float bottom = band.getY() + band.getHeight();
        float[] xs = {band.getX(), right, right, band.getX()};
        float[] ys = {band.getY(), band.getY(), bottom, bottom};
        return rotatedBounds(box, xs, ys, halfBorder(box));
    }

    /**
     * A callout with a one-segment leader; index 0 holds its bounds.
     */
    static ArrayList calloutBounds(LayoutBox box) {
        ArrayList list = new ArrayList();
        list.add(calloutArea(box, 2, 0.0F));
        return list;
    }

    /**
     * A callout with a two-segment leader.
     */
    static Rectangle lineCalloutBounds(LayoutBox box) {
        return calloutArea(box, 3, 0.0F);
    }

    static Rectangle lineCalloutLayoutBounds(LayoutBox box) {
        return calloutArea(box, 3, halfBorder(box));
    }

    /**
     * An accent bar stands inside the box, so only the one-segment leader reaches out.
     */
    static Rectangle accentCalloutBounds(LayoutBox box) {
        return calloutArea(box, 2, 0.0F);
    }

    static Rectangle accentCalloutLayoutBounds(LayoutBox box) {
        return calloutArea(box, 2, halfBorder(box));
    }

    /**
     * A callout with an accent bar and a two-segment leader.
     */
    static Rectangle borderCalloutBounds(LayoutBox box) {
        return calloutArea(box, 3, 0.0F);
    }

    static Rectangle borderCalloutLayoutBounds(LayoutBox box) {
        return calloutArea(box, 3, halfBorder(box));
    }

    /**
     * The box and the wedge's tip, the first leader point.
     */
    static Rectangle wedgeCalloutBounds(LayoutBox box, boolean forLayout) {
        return calloutArea(box, 1, forLayout ? halfBorder(box) : 0.0F);
    }

    /**
     * The box and the tip its trail of bubbles runs to, with half the border.
     */
    static Rectangle cloudCalloutBounds(LayoutBox box) {
        return calloutArea(box, 1, halfBorder(box));
    }

    /**
     * A callout with a one-segment leader, as the size of its area placed at the box's corner
     * (index 0), and how far the area's x and y lie from that corner (Float, indexes 1 and 2).
     */
    static ArrayList verticalCalloutBounds(LayoutBox box) {
        Rectangle area = calloutArea(box, 2, 0.0F);
        ArrayList list = new ArrayList();
        list.add(new Rectangle(box.getPositionX(), box.getPositionY(), area.getWidth(), area.getHeight()));
        list.add(Float.valueOf(area.getX() - box.getPositionX()));
        list.add(Float.valueOf(area.getY() - box.getPositionY()));
        return list;
    }

    /**
     * A callout with an accent bar and a one-segment leader, its area kept at the box's left edge;
     * the caller moves the extra width to the left.
     */
    static Rectangle verticalAccentCalloutBounds(LayoutBox box) {
        Rectangle area = calloutArea(box, 2, 0.0F);
        return new Rectangle(box.getPositionX(), area.getY(), area.getWidth(), area.getHeight());
    }

    /**
     * The room the border takes on one side, or on both.
     */
    static Extent borderExtent(ScaleState border, boolean bothSides) {
        float width = border.isEmpty() ? 0.0F : border.getWidth();
        if (bothSides) {
            width *= 2.0F;
        }
        return new Extent(width, width);
    }

    // An adjust value as a share of the width or height: 50000 gives 0.5.
    private static float share(Object adjust) {
        return UnitConverter.toLong(adjust) / 100000.0F;
    }

    private static float halfBorder(LayoutBox box) {
        return borderExtent(box.getBorderInfo(), false).getWidth() / 2.0F;
    }

    /**
     * The box and its bends: adjust value 0, 2, ... is an x and 1, 3, ... a y.
     */
    private static Rectangle connectorBand(LayoutBox box) {
        float x = box.getPositionX();
        float y = box.getPositionY();
        float minX = x;
        float minY = y;
        float maxX = x + box.getWidth();
        float maxY = y + box.getHeight();
        List stops = box.getGradient() == null ? new ArrayList() : box.getGradient().stops;
        for (int i = 0; i < stops.size(); i++) {
            float share = share(stops.get(i));
            if (i % 2 == 0) {
                float bend = x + box.getWidth() * (box.isMirrorHorizontal() ? 1.0F - share : share);
                minX = Math.min(minX, bend);
                maxX = Math.max(maxX, bend);
            } else {
                float bend = y + box.getHeight() * (box.isMirrorVertical() ? 1.0F - share : share);
                minY = Math.min(minY, bend);
                maxY = Math.max(maxY, bend);
            }
        }
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * The box's corners and the first count leader points that the adjust values give, turned with
     * the box, grown by grow.
     */
    private static Rectangle calloutArea(LayoutBox box, int count, float grow) {
        List stops = box.getGradient() == null ? new ArrayList() : box.getGradient().stops;
        int points = Math.min(count, stops.size() / 2);
        float x = box.getPositionX();
        float y = box.getPositionY();
        float[] xs = new float[4 + points];
        float[] ys = new float[4 + points];
        xs[0] = x;
        ys[0] = y;
        xs[1] = x + box.getWidth();
        ys[1] = y;
        xs[2] = x + box.getWidth();
        ys[2] = y + box.getHeight();
        xs[3] = x;
        ys[3] = y + box.getHeight();
        for (int i = 0; i < points; i++) {
            xs[4 + i] = x + box.getWidth() * share(stops.get(2 * i));
            ys[4 + i] = y + box.getHeight() * share(stops.get(2 * i + 1));
        }
        mirror(box, xs, ys);
        return rotatedBounds(box, xs, ys, grow);
    }

    // Reflects the points across the box's vertical or horizontal middle line.
    private static void mirror(LayoutBox box, float[] xs, float[] ys) {
        for (int i = 0; i < xs.length; i++) {
            if (box.isMirrorHorizontal()) {
                xs[i] = 2 * box.getPositionX() + box.getWidth() - xs[i];
            }
            if (box.isMirrorVertical()) {
                ys[i] = 2 * box.getPositionY() + box.getHeight() - ys[i];
            }
        }
    }

    // The bounding box of the points turned by the box's rotation about its centre, grown by grow.
    private static Rectangle rotatedBounds(LayoutBox box, float[] xs, float[] ys, float grow) {
        float cx = box.getPositionX() + box.getWidth() / 2.0F;
        float cy = box.getPositionY() + box.getHeight() / 2.0F;
        double angle = MathUtil.toRadians(box.getRotation());
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < xs.length; i++) {
            float x = (float) (cx + (xs[i] - cx) * cos - (ys[i] - cy) * sin);
            float y = (float) (cy + (xs[i] - cx) * sin + (ys[i] - cy) * cos);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        Rectangle bounds = new Rectangle(minX, minY, maxX - minX, maxY - minY);
        bounds.inflate(grow, grow);
        return bounds;
    }
}
