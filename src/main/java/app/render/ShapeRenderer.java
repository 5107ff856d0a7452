/*
 * Turns a shape definition into paths and paints them on a render context. The definition holds
 * points, some of which refer to computed guide values, and a packed list of segment commands.
 * draw resolves every point through buildPoints and resolveGuide. For shape type 19 it rescales
 * them with normalizeToBounds, then maps them into the target rectangle. It calls buildPath
 * repeatedly, and each call resumes at the command and point indices held in one shared PathState,
 * until buildPath returns null. Fills are painted before strokes, and the canvas state saved on
 * entry is restored when draw ends.
 */
package app.render;

import java.util.ArrayList;

import app.render.gfx.core.ArrayUtil;
import app.render.common.core.shapes.ColorFill;
import app.render.common.core.shapes.Shape;
import app.render.common.util.collection.ListUtil;
import app.render.core.graphics.geom.Point;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.core.graphics.geom.paint.Path;
import app.render.gfx.core.model.path.Transform;
import app.render.platform.draw.Angles;
import app.render.platform.draw.Pen;

/**
 * Holds one shape's size, type, colors and path definition; the size and the copied indices feed
 * guide resolution, and the colors decide whether draw produces fills and strokes at all.
 */
class ShapeRenderer {
    // Member Variables
    private int width;

    private int height;

    private int shapeType;

    private Color lineColor;

    private float lineWidth;

    private Color fillColor;

    private PathDefinition shapeData;

    int[] points;

    // Constructors

    ShapeRenderer(int shapeType, int left, int top, int width, int height, Color lineColor, float lineWidth, Color fillColor, final PathDefinition shapeData) {
        this.width = width;
        this.height = height;
        this.shapeType = shapeType;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.fillColor = fillColor;
        this.shapeData = shapeData;

        // When the definition or its index array is null, points stays null, and getGuideValues
        // then returns null.
        if (shapeData == null || shapeData.indices == null) return;
        points = ArrayUtil.copy(shapeData.indices);
    }

    public void setScale(float scale) {
    }

    public void setStroked(boolean stroked) {
    }

    public void setVisible(boolean visible) {
    }

    /**
     * Returns the angle of the vector (x, y) in degrees, in the range [0, 360).
     * @param x horizontal component of the vector
     * @param y vertical component of the vector
     *  */
    private static float normalizedAngle(float x, float y) {
        float angle = (float) Angles.toDegrees(Math.atan2(y, x));
        // atan2 yields angles in (-π, π], so only negative results need shifting; the vector (0,
        // -1) gives -90, which becomes 270.
        if (angle < 0) angle += 360.0F;
        return angle;
    }

    /**
     Builds the next path from the segment commands, continuing at the indices held in the path state.
     @param pathStates Command index and point index to continue from; updated when a path is returned.
     @param elements The segment commands.
     @param resolvedPoints The resolved points the commands refer to.
     @param fillMode Receives the filling mode of the path.
     @param strokeMode Receives the stroke mode of the path.
     @param bNoFill Set when the end command carries fill flag 4.
     @param bStroke Receives whether the shape should be stroked.
     @return the path, or null when nothing is left to build.*/
    private Path buildPath(PathState[] pathStates, int[] elements, Point2[] resolvedPoints, int[] fillMode, int[] strokeMode, boolean[] bNoFill, boolean[] bStroke) {
        // These defaults are what the caller sees unless an end command overrides them, or the
        // commands run out and the trailing path sets the fill mode from anyClosed.
        fillMode[0] = 3;
        strokeMode[0] = 1;
        bNoFill[0] = false;
        bStroke[0] = true;
        // With commands present, they are decoded; with none, the points alone form one closed
        // path, and only on the first call (command index 0).
        if ( (elements != null) && (elements.length != 0) ) {
            Path path = new Path();
            // ptIdx is the cursor into resolvedPoints, ptIdxEnd is where that cursor is reset
            // after each command, and lastIdx is the index of the point the current subpath starts
            // from.
            int commandIndex = pathStates[0].index;
            int ptIdx = pathStates[0].pointIndex;
            int ptIdxEnd = pathStates[0].pointIndex;
            int lastIdx = pathStates[0].pointIndex;
            // anyClosed records whether any subpath was closed and closed covers only the current
            // one; noFill and noStroke are set by kind-10 and kind-11 commands and hold for the
            // rest of this call.
            boolean anyClosed = false;
            boolean closed = false;
            boolean noFill = false;
            boolean noStroke = false;
            // true right after a move command, before any segment was added
            boolean moved = false;
            while ( commandIndex < elements.length ) {
                int element = elements[commandIndex];
                // Only the low 16 bits form the command: bits 12 to 15 give the type and the rest
                // a count or flags; for example 0x2003 is type 2 with count 3.
                int command = element & 0xFFFF;
                commandIndex++;
                byte type = (byte) (command >> 12);
                // Leaving this block by break segment still reaches the cursor reset below, so a
                // command that fails partway leaves the cursor where its declared count puts it.
                segment:
                {
                    if (type == 0) { // line to
                        int count = command & 0xFFF;
                        try {
                            // The first point of a run is the current position, read as
                            // resolvedPoints[ptIdx - 1]; after a move or on an empty path the cursor
                            // steps past it first.
                            if (moved || path.getPointCount() == 0) {
                                ptIdx++;
                            }
                        } catch (Exception e) {
                            break segment;
                        }
                        // Worked case: right after a move with ptIdx 5 and count 2, ptIdx becomes
                        // 6 and ptIdxEnd 8; the lines drawn are 5→6 and 6→7.
                        ptIdxEnd = ptIdx + count;
                        // An index past the end of resolvedPoints ends the run early without an
                        // error; the cursor still moves to ptIdxEnd.
                        try {
                            for (int n = 0; n < count; n++) {
                                path.lineTo(resolvedPoints[(ptIdx - 1)], resolvedPoints[ptIdx]);
                                ptIdx++;
                            }
                        } catch (Exception e) {
                        }
                        moved = false;
                        break segment;
                    }
                    if (type == 2) { // cubic to
                        int count = command & 0xFFF;
                        try {
                            if (moved || path.getPointCount() == 0) {
                                ptIdx++;
                            }
                        } catch (Exception e) {
                            break segment;
                        }
                        // Each curve takes three new points and starts at the previous one, so a
                        // count of 2 advances the cursor by 6.
                        ptIdxEnd = ptIdx + count * 3;
                        try {
                            for (int n = 0; n < count; n++) {
                                path.cubicTo(
                                        resolvedPoints[(ptIdx - 1)],
                                        resolvedPoints[ptIdx],
                                        resolvedPoints[(ptIdx + 1)],
                                        resolvedPoints[(ptIdx + 2)]
                                );
                                ptIdx += 3;
                            }
                        } catch (Exception e) {
                        }
                        moved = false;
                        break segment;
                    }
                    if (type == 4) { // move to
                        // On a second move in a row, the earlier move's point was consumed by no
                        // segment, so the end cursor skips it.
                        if (moved) {
                            ptIdxEnd++;
                        }
                        try {
                            path.startSubpath();
                            // The finished subpath's closed state is folded into anyClosed before
                            // being reset for the new subpath.
                            anyClosed |= closed;
                            // lastIdx now points at the move's own point, which the next segment
                            // uses as its start after its cursor increment.
                            lastIdx = ptIdxEnd;
                            moved = true;
                            closed = false;
                        } catch (Exception e) {
                        }
                        break segment;
                    }
                    if (type == 6) { // close subpath
                        try {
                            path.closeSubpath();
                        } catch (Exception e) {
                            break segment;
                        }
                        try {
                            // anyClosed is set only when the path holds points, so closing an
                            // empty path does not count.
                            if (path.getPointCount() > 0) {
                                anyClosed = true;
                            }
                        } catch (Exception e) {
                        }
                        closed = true;
                        break segment;
                    }
                    if (type == 8) { // end of path
                        boolean autoClose;
                        try {
                            Point2[] pathPoints = path.getPoints();
                            int pointCount = path.getPointCount();
                            // An end command on an empty path is skipped and the loop goes on with
                            // the next command, so this branch never returns an empty path.
                            if (pointCount == 0) {
                                break segment;
                            }
                            // An unclosed subpath is closed automatically when it has more than
                            // one point and its last point equals its start point
                            // resolvedPoints[lastIdx].
                            autoClose = !closed && pointCount > 1
                                    && Point2.sameAs(pathPoints[(pointCount - 1)], resolvedPoints[lastIdx]);
                        } catch (Exception e) {
                            break segment;
                        }
                        if (autoClose) {
                            closed = true;
                            try {
                                path.closeSubpath();
                            } catch (Exception e) {
                                break segment;
                            }
                        }
                        anyClosed |= closed;
                        try {
                            // The low four bits pick the fill mode: 1→2, 2→4, 3→0, 4→3 with the
                            // no-fill output set, 5→1, 6→5, and any other value→3; an earlier
                            // kind-10 command forces 0.
                            if (!noFill) {
                                switch (command & 0xF) {
                                    case 1:
                                        fillMode[0] = 2;
                                        break;
                                    case 2:
                                        fillMode[0] = 4;
                                        break;
                                    case 3:
                                        fillMode[0] = 0;
                                        break;
                                    case 4:
                                        fillMode[0] = 3;
                                        bNoFill[0] = true;
                                        break;
                                    case 5:
                                        fillMode[0] = 1;
                                        break;
                                    case 6:
                                        fillMode[0] = 5;
                                        break;
                                    default:
                                        fillMode[0] = 3;
                                        break;
                                }
                            } else {
                                fillMode[0] = 0;
                            }
                            // Bit 0x10, or an earlier kind-11 command, gives stroke mode 0;
                            // otherwise bit 0x20 selects mode 2 over mode 1.
                            if ((command & 0x10) == 0 && !noStroke) {
                                strokeMode[0] = (command & 0x20) == 0 ? 1 : 2;
                            } else {
                                strokeMode[0] = 0;
                            }
                            // Bit 0x100 turns the stroked output off.
                            bStroke[0] = (command & 0x100) == 0;
                            // Storing both indices lets the next call start at the command after
                            // this end and the point after the last one consumed.
                            pathStates[0].pointIndex = ptIdxEnd;
                            pathStates[0].index = commandIndex;
                            return path;
                        } catch (Exception e) {
                            break segment;
                        }
                    }
                    // Types 10 and 11 are handled alike below; every other type not matched above
                    // is skipped without moving the cursor beyond ptIdxEnd.
                    if (type != 10 && type != 11) {
                        break segment;
                    }
                    // For these types only the low 8 bits count points and bits 8 to 11 give the
                    // kind; for example 0xA308 is type 10, kind 3, count 8.
                    int count = command & 0xFF;
                    byte kind = (byte) ((command & 0xF00) >> 8);
                    // A count of 2 takes the two-point branch further down; other counts must be
                    // multiples of four, each group holding two rectangle corners plus a start and
                    // an end point.
                    if (kind == 3 || kind == 4 || kind == 5) { // arcs and ellipses
                        if (count == 0) {
                            break segment;
                        }
                        ptIdxEnd = ptIdx + count;
                        if (count != 2) {
                            try {
                                // A count that is not a multiple of four throws here, and the
                                // command is skipped with the cursor left at ptIdx + count.
                                if (count % 4 != 0) {
                                    throw new Exception("Invalid data autoshape segment" + Integer.toString(element));
                                }
                                // Right after a move, the move point is added as a zero-length
                                // line, so the path has a current position before the first arc.
                                if (moved) {
                                    ptIdx++;
                                    ptIdxEnd++;
                                    path.lineTo(resolvedPoints[(ptIdx - 1)], resolvedPoints[(ptIdx - 1)]);
                                }
                            } catch (Exception e) {
                                break segment;
                            }
                            try {
                                while (count > 0) {
                                    // The arc's bounds run from corner resolvedPoints[ptIdx] to
                                    // corner resolvedPoints[ptIdx + 1], with width and height as
                                    // their differences.
                                    Rectangle arc = new Rectangle(resolvedPoints[ptIdx].getX(),
                                            resolvedPoints[ptIdx].getY(),
                                            resolvedPoints[(ptIdx + 1)].getX() - resolvedPoints[ptIdx].getX(),
                                            resolvedPoints[(ptIdx + 1)].getY() - resolvedPoints[ptIdx].getY());

                                    Point2 startPoint = resolvedPoints[(ptIdx + 2)];
                                    Point2 endPoint = resolvedPoints[(ptIdx + 3)];

                                    Point2 centre = new Point2(arc.getX() + arc.getWidth() / 2.0F, arc.getY() + arc.getHeight() / 2.0F);

                                    // Angles are measured from the rectangle's centre; with centre
                                    // (0,0), start (1,0) and end (0,1), start is 0 and sweep is
                                    // 90.
                                    float startAngle = normalizedAngle(startPoint.getX() - centre.getX(), startPoint.getY() - centre.getY());
                                    float sweepAngle = normalizedAngle(endPoint.getX() - centre.getX(), endPoint.getY() - centre.getY()) - startAngle;
                                    // The sweep is brought into [0, 360); kinds 3 and 4 then
                                    // subtract 360, so the sweep of 90 from the example becomes
                                    // -270, while kind 5 keeps 90.
                                    if (sweepAngle < 0.0F) {
                                        sweepAngle += 360.0F;
                                    }
                                    if (kind != 5) {
                                        sweepAngle -= 360.0F;
                                    }
                                    path.arcTo(arc, startAngle, sweepAngle);
                                    ptIdx += 4;
                                    count -= 4;
                                }
                            } catch (Exception e) {
                            }
                            moved = false;
                            break segment;
                        }
                        // With exactly two points, quadTo receives the first point and the offset
                        // to the second, and the subpath is marked closed; after a move, the move
                        // point is first added as a zero-length line.
                        if (moved) {
                            ptIdx++;
                            ptIdxEnd++;
                            try {
                                path.lineTo(resolvedPoints[(ptIdx - 1)], resolvedPoints[(ptIdx - 1)]);
                            } catch (Exception e) {
                                break segment;
                            }
                        }
                        try {
                            path.quadTo(
                                    resolvedPoints[ptIdx].getX(),
                                    resolvedPoints[ptIdx].getY(),
                                    resolvedPoints[(ptIdx + 1)].getX() - resolvedPoints[ptIdx].getX(),
                                    resolvedPoints[(ptIdx + 1)].getY() - resolvedPoints[ptIdx].getY());
                            moved = false;
                            closed = true;
                        } catch (Exception e) {
                            moved = false;
                        }
                        break segment;
                    }
                    if (kind == 10) {
                        noFill = true;
                        break segment;
                    }
                    if (kind == 11) {
                        noStroke = true;
                        break segment;
                    }
                    // All remaining kinds, including 7, draw one cubic curve per point; a zero
                    // count does nothing.
                    if (count == 0) {
                        break segment;
                    }
                    // elliptical quadrants, drawn as cubic curves
                    try {
                        if (moved || path.getPointCount() == 0) {
                            ptIdx++;
                        }
                    } catch (Exception e) {
                        break segment;
                    }
                    ptIdxEnd = ptIdx + count;
                    try {
                        // firstSameSign records whether the first step changes x and y with
                        // matching signs; every later step compares its own sign match against it.
                        boolean firstSameSign = Math.signum(resolvedPoints[ptIdx].getX() - resolvedPoints[(ptIdx - 1)].getX())
                                == Math.signum(resolvedPoints[ptIdx].getY() - resolvedPoints[(ptIdx - 1)].getY());
                        for (int n = 0; n < count; n++) {
                            Point2 from = resolvedPoints[(ptIdx - 1)];
                            Point2 to = resolvedPoints[ptIdx];
                            float dx = to.getX() - from.getX();
                            float dy = to.getY() - from.getY();
                            // Worked case: a first step from (0,0) to (2,2) has matching signs, so
                            // horizontalFirst is false and the controls are (0,1) and (1,2); kind
                            // 7 flips the choice.
                            boolean horizontalFirst = firstSameSign != (Math.signum(dx) == Math.signum(dy));
                            if (kind == 7) {
                                horizontalFirst = !horizontalFirst;
                            }
                            Point2 control1;
                            Point2 control2;
                            if (horizontalFirst) {
                                control1 = new Point2(from.getX() + dx / 2.0F, from.getY());
                                control2 = new Point2(to.getX(), to.getY() - dy / 2.0F);
                            } else {
                                control1 = new Point2(from.getX(), from.getY() + dy / 2.0F);
                                control2 = new Point2(to.getX() - dx / 2.0F, to.getY());
                            }
                            path.cubicTo(from, control1, control2, to);
                            ptIdx++;
                        }
                    } catch (Exception e) {
                    }
                    moved = false;
                }
                // Every command, whatever its outcome, leaves the cursor at ptIdxEnd.
                ptIdx = ptIdxEnd;
            }
            // When the commands run out without an end command, the built path is still returned.
            // Its fill mode is 3 if any subpath was closed and 0 otherwise. Both indices are moved
            // past the arrays, so the next call finds nothing and returns null.
            if (path.getPointCount() > 0) {
                fillMode[0] = anyClosed ? 3 : 0;
                pathStates[0].pointIndex = resolvedPoints.length;
                pathStates[0].index = (elements.length);
                return path;
            }
        }
        else if ( (resolvedPoints != null) && (resolvedPoints.length != 0) && (pathStates[0].index == 0) ) {
            Path path = new Path();
            path.setPoints(resolvedPoints);
            path.closeSubpath();
            // Index 1 marks this point-only path as built, so the next call returns null.
            pathStates[0].index = 1;
            pathStates[0].pointIndex = resolvedPoints.length;
            return path;
        }
        return null;
    }

    void draw(RenderContext canvas, DrawingShape format, Rectangle rect) {
        // The state saved here is restored in the finally block, even when building fails.
        GeometryState savedState = canvas.getState();
        canvas.setOption(2, true);
        new Pen(lineColor, lineWidth);
        // This pen, with cap and join both set to 0, is used only for paths whose stroke mode is
        // 2.
        Pen pen = new Pen(lineColor, lineWidth);
        pen.setCap(0);
        pen.setJoin(0);
        // plain, darker and lighter variants of fillColor
        new ColorFill(fillColor);
        // Darker channels are scaled by 0.8 and rounded, so 200 becomes 160; the lighter variant
        // scales the distance to 255 instead, so 200 becomes 255 − 44 = 211.
        new ColorFill(Color.fromArgb(fillColor.getAlpha() & 0xff, (int) ((fillColor.getRed() & 0xff) * 0.8 + 0.5),
                (int) ((fillColor.getGreen() & 0xff) * 0.8 + 0.5), (int) ((fillColor.getBlue() & 0xff) * 0.8 + 0.5)));
        new ColorFill(Color.fromArgb(fillColor.getAlpha() & 0xff, 255 - (int) ((255 - (fillColor.getRed() & 0xff)) * 0.8 + 0.5),
                255 - (int) ((255 - (fillColor.getGreen() & 0xff)) * 0.8 + 0.5),
                255 - (int) ((255 - (fillColor.getBlue() & 0xff)) * 0.8 + 0.5)));
        // The same pair with factor 0.6: 200 gives 120 darker and 222 lighter.
        new ColorFill(Color.fromArgb(fillColor.getAlpha() & 0xff, (int) ((fillColor.getRed() & 0xff) * 0.6 + 0.5),
                (int) ((fillColor.getGreen() & 0xff) * 0.6 + 0.5), (int) ((fillColor.getBlue() & 0xff) * 0.6 + 0.5)));
        new ColorFill(Color.fromArgb(fillColor.getAlpha() & 0xff, 255 - (int) ((255 - (fillColor.getRed() & 0xff)) * 0.6 + 0.5),
                255 - (int) ((255 - (fillColor.getGreen() & 0xff)) * 0.6 + 0.5),
                255 - (int) ((255 - (fillColor.getBlue() & 0xff)) * 0.6 + 0.5)));
        // Paths are painted only once buildPath returns null, so an exception raised while
        // building ends draw with nothing painted, but the state is still restored.
        try {
            int[] segments = this.shapeData.segments;
            // The definition's extent, which may itself come from guides, sets the scale: a width
            // of 1000 mapped to a rectangle 200 wide scales x by 0.2.
            float width = resolveWidth();
            float height = resolveHeight();
            Transform transform = new Transform();
            transform.translate(rect.getLeft(), rect.getTop(), 0);
            transform.scale(rect.getWidth() / width, rect.getHeight() / height, 0);
            Point2[] shapePoints = buildPoints();
            // Type 19 rescales its points in definition units, before the transform moves them
            // into the rectangle.
            if (getShapeType() == 19) {
                normalizeToBounds(shapePoints);
            }
            transform.apply(shapePoints);
            ArrayList list = new ArrayList<>();
            // A single PathState is carried between calls so each call resumes where the last
            // ended; the one-element arrays act as output parameters.
            PathState state = new PathState(0);
            while (true) {
                PathState[] states = {state};
                int[] fillModes = {0};
                int[] strokeModes = {0};
                boolean[] noFills = {false};
                boolean[] strokes = {false};
                Path path = buildPath(states, segments, shapePoints, fillModes, strokeModes, noFills, strokes);
                state = states[0];
                int fillMode = fillModes[0];
                int strokeMode = strokeModes[0];
                boolean noFill = noFills[0];
                boolean stroked = strokes[0];
                // A null path ends the loop: every fill is painted first and every stroke
                // afterwards, both in list order, so no fill is painted over any outline.
                if (path == null) {
                    for (PathEntry entry : (ArrayList<PathEntry>) list) {
                        if (entry.paint != null) {
                            canvas.fill(entry.paint, entry.path);
                        }
                    }
                    for (PathEntry entry : (ArrayList<PathEntry>) list) {
                        if (entry.pen != null) {
                            canvas.draw(entry.pen, entry.path);
                        }
                    }
                    return;
                }
                // A fill is created only for a nonzero fill mode without the no-fill flag; stroke
                // mode 2 uses the local pen, any other nonzero mode the format's line.
                Shape paint = !fillColor.isEmpty() && fillMode != 0 && !noFill
                        ? ShapeFactory.createPaint(format.getFill(), path)
                        : null;
                // An empty line color or stroke mode 0 gives no pen; mode 2 uses the local pen,
                // any other mode a pen made from the format's line.
                Pen stroke = !lineColor.isEmpty() && strokeMode != 0
                        ? strokeMode != 2 ? ShapeFactory.createPen(format.getLine()) : pen
                        : null;
                ListUtil.add(list, new PathEntry(path, paint, stroke, stroked));
            }
        } catch (Exception e) {
        } finally {
            canvas.setState(savedState);
        }
    }

    /**
     * width and height are the shape's size. The smaller over the larger gives the
     * factor, and the flag bits pick how it applies: bits 1 and 2 when width is larger, bits 4
     * and 8 otherwise. Equal values give factor 1 and leave the guide unchanged.
     */
    private float resolveGuide(short ofs, float width, float height) {
        // resolve the guide value; its flags tell how it follows the aspect ratio
        byte[] guideFlags = { (byte) 0 };
        // computeGuide also writes the guide's flag byte into guideFlags[0], which decides how the
        // value follows the aspect ratio below.
        float guide = getShapeData().computeGuide(ofs, points, guideFlags);

        int flags = (guideFlags[0] & 0xFF);

        // Worked case: width 200 and height 100 give factor 0.5, so with flags 1 a guide of 4000
        // becomes 2000, and with flags 3 it becomes (4000 − 10800) × 0.5 + 10800 = 7400.
        if (width > height) {
            float factor = height / width;
            if ((flags & 1) == 0) {
                if ((flags & 2) != 0) {
                    // With flag 2 alone, the distance from resolveWidth is scaled instead of the
                    // distance from zero.
                    guide = resolveWidth() - (resolveWidth() - guide) * factor;
                }
                return guide;
            }
            if ((flags & 2) == 0) {
                return guide * factor;
            }
            return (guide - 10800.0F) * factor + 10800.0F;
        }

        // This branch also covers equal sizes, where the factor is 1; flags 4 and 8 play the roles
        // that flags 1 and 2 play above, measured against resolveHeight.
        float factor = width / height;
        if ((flags & 4) == 0) {
            if ((flags & 8) != 0) {
                guide = resolveHeight() - (resolveHeight() - guide) * factor;
            }
            return guide;
        }
        if ((flags & 8) == 0) {
            return guide * factor;
        }
        return (guide - 10800.0F) * factor + 10800.0F;
    }

    private Point2[] buildPoints() {
        // A coordinate that is negative and below -1073741824 is a guide reference: its low 16
        // bits, as a short, index the guide. Any other coordinate is used as it stands.
        Point[] points = getShapeData().points;
        Point2[] resolved = new Point2[points.length];

        float width = getWidth();
        float height = getHeight();

        for (int i = 0; i < points.length; i++)
        {
            resolved[i] = new Point2(
                    ((points[i].getX() & 0x80000000) != 0) && (points[i].getX() < -1073741824)
                            ? resolveGuide((short)(points[i].getX() & 0xFFFF), width, height)
                            : points[i].getX(),
                    ((0x80000000 & points[i].getY()) != 0) && (points[i].getY() < -1073741824)
                            ? resolveGuide((short)(points[i].getY() & 0xFFFF), width, height)
                            : points[i].getY());
        }
        return resolved;
    }

    private int resolveWidth() {
        int widthReturnData = getShapeData().widthGuide;
        // Same guide test as in buildPoints; a resolved guide is truncated to int.
        if (((0x80000000 & widthReturnData) != 0) && (widthReturnData < -1073741824)) {
            widthReturnData = (int)resolveGuide((short)(widthReturnData & 0xFFFF), getWidth(), getHeight());
        } return widthReturnData;
    }

    private int resolveHeight() {
        int heightReturnData = getShapeData().heightGuide;
        // Resolved exactly like the width, with the same truncation to int.
        if (((0x80000000 & heightReturnData) != 0) && (heightReturnData < -1073741824)) {
            heightReturnData = (int)resolveGuide((short)(heightReturnData & 0xFFFF), getWidth(), getHeight());
        } return heightReturnData;
    }

    PathDefinition getShapeData() {
        return this.shapeData;
    }

    GuideValues getGuideValues() {
        // Returns a new GuideValues on every call, or null when the constructor copied no indices.
        return this.points != null ? new GuideValues(this) : null;
    }

    private void normalizeToBounds(Point2[] points) {
        GuideValues guideValues = getGuideValues();

        // Guide values 0 and 1 are divided by 65536 and reduced modulo 360 to give two angles; a
        // value of 65536 × 450 gives 90.
        float pointX = guideValues.valueAt(0) / 65536 % 360;
        float pointY = getGuideValues().valueAt(1) / 65536 % 360;

        if (pointX < 0) {
            pointX += 360.0F;
        }
        if (pointY < 0) {
            pointY += 360.0F;
        }
        float pointTemp1, pointTemp2, pointTemp3, pointTemp4, zoomX, zoomY, fcx, fcy, fcw, fch;

        // The box's top, left and bottom come from point 0 or 1 when the span between the two
        // angles crosses 270, 180 or 90, and otherwise from the extremes of points 2 and 3.
        if (pointX < pointY) {
            pointTemp1 = (pointX < 270) && (pointY > 270)
                    ? points[0].getY()
                    : Math.min(points[2].getY(), points[3].getY());
            pointTemp2 = (pointX < 180) && (pointY > 180)
                    ? points[0].getX()
                    : Math.min(points[2].getX(), points[3].getX());
            pointTemp3 = (pointX < 90) && (pointY > 90) ? points[1].getY()
                    : Math.max(points[2].getY(), points[3].getY());
            pointTemp4 = Math.max(points[2].getX(), points[3].getX());
        } else {
            pointTemp1 = (pointX < 270) || (pointY > 270) ? points[0].getY()
                    : Math.min(points[2].getY(), points[3].getY());
            pointTemp2 = (pointX < 180) || (pointY > 180) ? points[0].getX()
                    : Math.min(points[2].getX(), points[3].getX());
            pointTemp3 = (pointX < 90) || (pointY > 90) ? points[1].getY()
                    : Math.max(points[2].getY(), points[3].getY());
            pointTemp4 = points[1].getX();
        }

        // The box is widened to contain 10800 on both axes: top and left are at most 10800, bottom
        // and right at least 10800.
        pointTemp1 = Math.min(pointTemp1, 10800.0F);
        pointTemp2 = Math.min(pointTemp2, 10800.0F);
        pointTemp3 = Math.max(pointTemp3, 10800.0F);
        pointTemp4 = Math.max(pointTemp4, 10800.0F);

        fcx = pointTemp2;
        fcy = pointTemp1;
        fcw = pointTemp4 - pointTemp2;
        fch = pointTemp3 - pointTemp1;

        // Read before the loop, because the loop also rewrites points[1].
        zoomX = points[1].getX();
        zoomY = points[1].getY();
        // A box narrower than 1 in either direction leaves all points unchanged.
        if (fch < 1.0F || fcw < 1.0F) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            // Maps the box onto the range 0 to zoomX: with fcx 5000, fcw 10000 and zoomX 20000, an
            // x of 10000 becomes 10000.
            points[i].setX(((points[i].getX() - fcx) / fcw) * zoomX);
            points[i].setY(((points[i].getY() - fcy) / fch) * zoomY);
        }
    }

    public int getShapeType() {
        return shapeType;
    }

    public float getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
