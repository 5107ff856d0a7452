/*
 * Builds the outline of a symmetric shape: a box spanning the full height, crossed by a horizontal
 * shaft that ends in a pointed head at each side. layoutRects reads up to four adjust entries from
 * the inherited shape. It scales each value from a 21600-unit space to the bounds to get a
 * distance, and uses fixed defaults for any distance it lacks. Those four distances place all
 * eighteen vertices of one Path returned to the caller.
 */
package app.render;

import app.render.common.draw.UnitConverter;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;

class SegmentRectLayout extends ShapeBase2 {
   SegmentRectLayout(Canvas canvas, float x, float y, RenderContext context) {
      super(canvas, x, y, context);
   }

   /**
    * The four distances are boxInset (gap from each side to the box), headTop (gap from the top to
    * the upper head point), headDepth (horizontal length of each head) and shaftTop (gap from the
    * top to the shaft band); bottom-side gaps mirror them.
    */
   @Override
   Path layoutRects(Rectangle bounds) {
      Path path = new Path();
      // Eighteen vertices, filled clockwise on screen starting from the left tip; every slot is
      // assigned below.
      Point2[] points = new Point2[18];
      // The branch taken depends on how many entries exist and, for one to three, on their ids;
      // values are then read by list position.
      int count = shape.adjustments.entries.size();
      float boxInset;
      float headTop;
      float headDepth;
      float shaftTop;
      // Adjust values 327-330 replace the defaults 5500, 5200, 2630 and 8193; an unknown combination collapses the shape.
      if(count == 1) {
         // With one entry, its id picks the distance it overrides: 327 boxInset, 328 headTop, 329
         // headDepth.
         if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 328) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 329) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            // Any other single id, not only 330, lands here as shaftTop; one entry with id 400
            // still moves the shaft band.
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
         }
      } else if(count == 2) {
         // Pairs match only in ascending id order; all six ascending pairs of 327-330 are listed,
         // so [328, 327], a repeated id or a foreign id reaches the zero branch.
         if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 328) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 329) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 330) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 328 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 329) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 328 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 330) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 329 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 330) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
         } else {
            // With all four zero, shaftHeight is the full height, headRise half of it and boxWidth
            // the full width, so every point lies on the bounds edge and the outline traces the
            // bounding rectangle.
            headTop = 0.0F;
            boxInset = 0.0F;
            headDepth = 0.0F;
            shaftTop = 0.0F;
         }
      } else if(count == 3) {
         // Triples also need ascending ids; the four branches cover every ascending triple from
         // 327-330.
         if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 328 && ((PropertyEntry)shape.adjustments.entries.get(2)).getId() == 329) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(2)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 329 && ((PropertyEntry)shape.adjustments.entries.get(2)).getId() == 330) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * 5200.0F / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(2)).getValue())) / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 328 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 329 && ((PropertyEntry)shape.adjustments.entries.get(2)).getId() == 330) {
            boxInset = bounds.getWidth() * 0.25462964F;
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(2)).getValue())) / 21600.0F;
         } else if(((PropertyEntry)shape.adjustments.entries.get(0)).getId() == 327 && ((PropertyEntry)shape.adjustments.entries.get(1)).getId() == 328 && ((PropertyEntry)shape.adjustments.entries.get(2)).getId() == 330) {
            boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
            headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
            headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
            shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(2)).getValue())) / 21600.0F;
         } else {
            headTop = 0.0F;
            boxInset = 0.0F;
            headDepth = 0.0F;
            shaftTop = 0.0F;
         }
      } else if(count == 4) {
         // With four entries no id is checked: positions 0 to 3 feed boxInset, headTop, headDepth
         // and shaftTop in that order.
         boxInset = UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(0)).getValue())) / 21600.0F * bounds.getWidth();
         headTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(1)).getValue())) / 21600.0F;
         headDepth = bounds.getWidth() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(2)).getValue())) / 21600.0F;
         shaftTop = bounds.getHeight() * UnitConverter.toFloat(Integer.valueOf(((PropertyEntry)shape.adjustments.entries.get(3)).getValue())) / 21600.0F;
      } else {
         // No entries, or more than four, keep every default; 0.25462964 is 5500/21600 as one
         // factor, so a 216 by 216 box gets 55, 52, 26.3 and 81.93.
         boxInset = bounds.getWidth() * 0.25462964F;
         headTop = bounds.getHeight() * 5200.0F / 21600.0F;
         headDepth = bounds.getWidth() * 2630.0F / 21600.0F;
         shaftTop = bounds.getHeight() * 8193.0F / 21600.0F;
      }

      // Band height left after the shaftTop gap at top and bottom: 216 - 2 * 81.93 = 52.14 by
      // default; a shaftTop past half the height makes it negative, as nothing clamps it.
      float shaftHeight = bounds.getHeight() - shaftTop * 2.0F;
      // Distance from the centre line to each head point, 108 - 52 = 56 by default, larger than
      // half the band (26.07), so the heads stand out beyond the shaft.
      float headRise = bounds.getHeight() / 2.0F - headTop;
      // Default 216 - 110 = 106; (getWidth() - boxWidth) / 2 below equals boxInset, putting the
      // box edges at x + boxInset and x + width - boxInset.
      float boxWidth = bounds.getWidth() - boxInset * 2.0F;
      // Left tip on the vertical centre; points 1 and 17 are its barbs, headDepth in from the left
      // edge.
      points[0] = new Point2(bounds.getX(), bounds.getY() + bounds.getHeight() / 2.0F);
      points[1] = new Point2(bounds.getX() + headDepth, bounds.getY() + bounds.getHeight() / 2.0F - headRise);
      float halfShaft = shaftHeight / 2.0F;
      // Points 2 and 3 run along the shaft's top edge from head to box; 16 and 15 mirror them
      // below, where midY - halfShaft + shaftHeight equals midY + halfShaft.
      points[2] = new Point2(bounds.getX() + headDepth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft);
      points[3] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft);
      // Points 4, 5, 13 and 14 sit on the top and bottom edges of the bounds, so the box always
      // spans the full height.
      points[4] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F, bounds.getY());
      points[5] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F + boxWidth, bounds.getY());
      points[6] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F + boxWidth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft);
      // The right head mirrors the left: 7 and 11 join the shaft, 8 and 10 are barbs, 9 is the tip
      // on the right edge.
      points[7] = new Point2(bounds.getX() + bounds.getWidth() - headDepth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft);
      points[8] = new Point2(bounds.getX() + bounds.getWidth() - headDepth, bounds.getY() + bounds.getHeight() / 2.0F - headRise);
      points[9] = new Point2(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() / 2.0F);
      points[10] = new Point2(bounds.getX() + bounds.getWidth() - headDepth, bounds.getY() + bounds.getHeight() / 2.0F + headRise);
      points[11] = new Point2(bounds.getX() + bounds.getWidth() - headDepth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft + shaftHeight);
      points[12] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F + boxWidth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft + shaftHeight);
      points[13] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F + boxWidth, bounds.getY() + bounds.getHeight());
      points[14] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F, bounds.getY() + bounds.getHeight());
      points[15] = new Point2(bounds.getX() + (bounds.getWidth() - boxWidth) / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft + shaftHeight);
      points[16] = new Point2(bounds.getX() + headDepth, bounds.getY() + bounds.getHeight() / 2.0F - halfShaft + shaftHeight);
      points[17] = new Point2(bounds.getX() + headDepth, bounds.getY() + bounds.getHeight() / 2.0F + headRise);
      // Points are taken in array order, so reordering the assignments above reshapes the outline.
      path.setPoints(points);
      return path;
   }
}
