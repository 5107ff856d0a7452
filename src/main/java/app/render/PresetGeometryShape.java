/*
 * Draws a preset shape defined on a 21600-by-21600 path grid and scaled to the shape's integer
 * bounds, with a text rectangle inset by four values that shape adjustments can override. The
 * static block builds the path points, command codes, guide entries, adjustment points and text
 * rect once, and all instances share them. buildShape merges adjustments into textInsets, bundles
 * everything into a PathDefinition, and hands it with the line and fill settings to a
 * ShapeRenderer. Canvas state is saved before drawing and restored after the base class paints its
 * content.
 */
package app.render;

import app.render.common.draw.UnitConverter;
import app.render.core.graphics.geom.Point;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.GeometryState;
import java.util.ArrayList;
import java.util.Iterator;

class PresetGeometryShape extends ShapeBase2 {

    // style constants
    static Point[] presetPathPoints;
    static int[] pathCommandTypes;
    static Point[] presetAdjustPoints;
    static GuideDef[] guideDefs;
    // text
    private int[] textInsets;
    static TextRectDef[] textRectDefs;

    static {
        presetPathPoints = new Point[7];
        presetPathPoints[0] = new Point(0, 0);
        presetPathPoints[1] = new Point(21600, 0);
        presetPathPoints[2] = new Point(21600, 21600);
        presetPathPoints[3] = new Point(0, 21600);
        presetPathPoints[4] = new Point(0, 0);
        // In Java -Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so this point's x equals
        // Integer.MIN_VALUE.
        presetPathPoints[5] = new Point(-Integer.MIN_VALUE, -2147483647);
        presetPathPoints[6] = new Point(-2147483646, -2147483645);

        pathCommandTypes = new int[6];
        pathCommandTypes[0] = 4;
        pathCommandTypes[1] = 24576;
        pathCommandTypes[2] = 32784;
        pathCommandTypes[3] = 1;
        pathCommandTypes[4] = 43520;
        pathCommandTypes[5] = 32768;


        presetAdjustPoints = new Point[5];
        presetAdjustPoints[0] = new Point(10800, 0);
        presetAdjustPoints[1] = new Point(0, 10800);
        presetAdjustPoints[2] = new Point(10800, 21600);
        presetAdjustPoints[3] = new Point(21600, 10800);
        presetAdjustPoints[4] = new Point(-Integer.MIN_VALUE, -2147483647);


        // guide defs
        guideDefs = new GuideDef[8];
        // The guide entries cover ids 327 to 334; only 327 to 330 are read back in buildShape, as
        // text inset overrides.
        guideDefs[0] = new GuideDef(8192, 327, 0, 0);
        guideDefs[1] = new GuideDef(8192, 328, 0, 0);
        guideDefs[2] = new GuideDef(8192, 329, 0, 0);
        guideDefs[3] = new GuideDef(8192, 330, 0, 0);
        guideDefs[4] = new GuideDef(8192, 331, 0, 0);
        guideDefs[5] = new GuideDef(8192, 332, 0, 0);
        guideDefs[6] = new GuideDef(8192, 333, 0, 0);
        guideDefs[7] = new GuideDef(8192, 334, 0, 0);

        // text
        textRectDefs = new TextRectDef[1];
        textRectDefs[0] = new TextRectDef(0,0,21600,21600);

    }

    PresetGeometryShape(Canvas canvas, float x, float y, RenderContext context) {
        super(canvas, x, y, context);
        // These defaults match the fallbacks in buildShape; textInsets keeps them until the shape
        // has adjustments.
        textInsets = new int[]{-1800, 24300, -1800, 4050};
    }

    @Override
    void buildShape() {
        // Bounds are cast to int, so fractional positions and sizes are dropped before drawing.
        int x = (int) this.shape.getX();
        int y = (int) this.shape.getY();
        int w = (int) this.shape.getWidth();
        int h = (int) this.shape.getHeight();

        Rectangle logicalBounds = new Rectangle(x, y, w, h);

        // The state captured here is restored at the end, which undoes the option set on the next
        // line.
        GeometryState shapeState = this.canvas.getState();
        this.canvas.setOption(4,  true );

        // properties 327-330 override the text insets; missing ones fall back to the defaults
        ArrayList properties = this.shape.adjustments.entries;
        // With no adjustments textInsets keeps its current array; with any, each id absent from
        // the list resets to its default, e.g. a list holding only id 328 gives {-1800, value of
        // 328, -1800, 4050}.
        if (properties.size() > 0) {
            Iterator iterator = properties.iterator();
            int inset0 = -1800;
            int inset1 = 24300;
            int inset2 = -1800;
            int inset3 = 4050;
            while (iterator.hasNext()) {
                PropertyEntry propertyEntry = (PropertyEntry) iterator.next();
                // If an id appears more than once, the later entry wins.
                if (propertyEntry.getId() == 327) inset0 = UnitConverter.toInt(propertyEntry.getValue());
                if (propertyEntry.getId() == 328) inset1 = UnitConverter.toInt(propertyEntry.getValue());
                if (propertyEntry.getId() == 329) inset2 = UnitConverter.toInt(propertyEntry.getValue());
                if (propertyEntry.getId() == 330) inset3 = UnitConverter.toInt(propertyEntry.getValue());
            }
            textInsets = new int[]{inset0, inset1, inset2, inset3};
        }

        PathDefinition pathDefinition = new PathDefinition(
                // path raw coordinate points
                presetPathPoints,
                // path command types
                pathCommandTypes,
                // guide defs
                guideDefs,
                // text insets
                this.textInsets,
                // text rects
                textRectDefs,
                // general width 21600
                21600,
                // general height 21600
                21600,
                -Integer.MIN_VALUE,
                -Integer.MIN_VALUE,
                // adjustment points
                presetAdjustPoints
        );

        // An unset fill gets the default colour here because ShapeRenderer receives the fill
        // colour as a value when it is constructed.
        if (shape.getFill().isUnset()) {
            shape.getFill().setColor(Color.defaultColor());
        }
        ShapeRenderer shapeRenderer = new ShapeRenderer(179,
                x,
                y,
                w,
                h,
                this.shape.getLine().getColor(),
                this.shape.getLine().getWidth(),
                this.shape.getFill().getColor(),
                pathDefinition);
        shapeRenderer.draw(this.canvas, this.shape, logicalBounds);
        // Base content painting runs after the shape is drawn and before the canvas state is
        // restored.
        super.paintContent();

        canvas.setState(shapeState);
    }
}
