/*
 * Draws a shape from static path tables in a 21600-unit square plus six adjust values. update
 * saves the graphics state and refreshes the adjust values from the shape's entries. It then
 * builds a PathDefinition, supplies a default fill colour when none is set, and has a
 * ShapeRenderer draw the result. Finally it paints the inherited content and restores the saved
 * state.
 */
package app.render;

import app.render.common.draw.UnitConverter;
import app.render.core.graphics.geom.Point;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.GeometryState;
import java.util.ArrayList;
import java.util.Iterator;

class TileScene extends ShapeBase2 {
   /**
    * Static tables are shared by all instances and passed unchanged into every PathDefinition.
    */
   static Point[] vertices = new Point[]{new Point(0, 0), new Point(21600, 0), new Point(21600, 21600), new Point(0, 21600), new Point(0, 0), new Point(-2147483648, -2147483647), new Point(-2147483646, -2147483645), new Point(-2147483644, -2147483643)};
   static int[] segments = new int[]{4, 24576, 32768, 2, 43520, 32768};
   static Point[] connectionSites = new Point[]{new Point(10800, 0), new Point(0, 10800), new Point(10800, 21600), new Point(21600, 10800), new Point(-2147483648, -2147483647)};
   static GuideDef[] guides = new GuideDef[]{new GuideDef(8192, 327, 0, 0), new GuideDef(8192, 328, 0, 0), new GuideDef(8192, 329, 0, 0), new GuideDef(8192, 330, 0, 0), new GuideDef(8192, 331, 0, 0), new GuideDef(8192, 332, 0, 0), new GuideDef(8192, 333, 0, 0), new GuideDef(8192, 334, 0, 0)};
   static TextRectDef[] textRects = new TextRectDef[]{new TextRectDef(0, 0, 21600, 21600)};
   /**
    * Kept between updates and only ever replaced as a whole new array.
    */
   private int[] adjustValues;

   TileScene(Canvas canvas, float x, float y, RenderContext context) {
      super(canvas, x, y, context);
      this.adjustValues = new int[]{-10080, 24300, -3600, 4050, -1800, 4050};
   }

   @Override
   void update() {
      int left = (int)shape.getX();
      int top = (int)shape.getY();
      int width = (int)shape.getWidth();
      int height = (int)shape.getHeight();
      Rectangle bounds = new Rectangle(left, top, width, height);
      // Saved before setOption and restored as the last step, so the option holds only while this
      // shape draws.
      GeometryState saved = this.graphics.getState();
      this.graphics.setOption(4, true);
      ArrayList entries = shape.adjustments.entries;
      // An empty list leaves adjustValues as they were: the constructor defaults, or whatever an
      // earlier update stored.
      if(entries.size() > 0) {
         Iterator iterator = entries.iterator();
         // Each pass restarts from these defaults, so an id absent this time reverts rather than
         // keeping an earlier update's value.
         int adjust4 = 4050;
         int adjust1 = -10080;
         int adjust2 = 24300;
         int adjust3 = -3600;
         int adjust5 = -1800;
         int adjust6 = 4050;

         // Adjust values 327-332 replace the defaults
         while(iterator.hasNext()) {
            // Other ids are ignored; a repeated id keeps the later entry, since each match
            // overwrites.
            PropertyEntry entry = (PropertyEntry)iterator.next();
            if(entry.getId() == 327) {
               adjust1 = UnitConverter.toInt(entry.getValue());
            }

            if(entry.getId() == 328) {
               adjust2 = UnitConverter.toInt(entry.getValue());
            }

            if(entry.getId() == 329) {
               adjust3 = UnitConverter.toInt(entry.getValue());
            }

            if(entry.getId() == 330) {
               adjust4 = UnitConverter.toInt(entry.getValue());
            }

            if(entry.getId() == 331) {
               adjust5 = UnitConverter.toInt(entry.getValue());
            }

            if(entry.getId() == 332) {
               adjust6 = UnitConverter.toInt(entry.getValue());
            }
         }

         this.adjustValues = new int[]{adjust1, adjust2, adjust3, adjust4, adjust5, adjust6};
      }

      PathDefinition definition = new PathDefinition(vertices, segments, guides, this.adjustValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, connectionSites);
      // The default colour is written into the shape itself, so it persists after this call and is
      // what the renderer below reads.
      if(shape.getFill().isUnset()) {
         shape.getFill().setColor(Color.defaultColor());
      }

      ShapeRenderer renderer = new ShapeRenderer(48, left, top, width, height, shape.getLine().getColor(), shape.getLine().getWidth(), shape.getFill().getColor(), definition);
      renderer.setVisible(shape.isVisible());
      renderer.draw(this.graphics, this.shape, bounds);
      // Painted after the body and before the restore, so it draws on top with the same option
      // still set.
      super.paintContent();
      this.graphics.setState(saved);
   }
}
