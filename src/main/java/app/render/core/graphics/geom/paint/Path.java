package app.render.core.graphics.geom.paint;

import java.awt.geom.Path2D;
import java.util.ArrayList;

import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;

/**
 * A path of figures, kept as points with a type byte each: 0 starts a figure, 1 draws a line to
 * the point, 3 marks the points of a cubic curve (two controls and its end), and 0x80 closes the
 * figure after the point. A piece added to an open figure is joined to it by a line from the last
 * point. Arc angles are in degrees, clockwise from the x axis, as y grows downward.
 */
public class Path {
    private ArrayList points = new ArrayList();
    private ArrayList types = new ArrayList();
    // true while the next point starts a new figure
    private boolean newFigure = true;

    public Path() {
    }

    public Path(Point2[] points, byte[] types) {
        for (int i = 0; i < points.length; i++) {
            this.add(points[i].getX(), points[i].getY(), types[i]);
        }
        this.newFigure = points.length == 0 || (types[points.length - 1] & 0x80) != 0;
    }

    public int getPointCount() {
        return this.points.size();
    }

    public Point2[] getPoints() {
        Point2[] result = new Point2[this.points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Point2) this.points.get(i);
        }
        return result;
    }

    /**
     * Replaces the path with one open figure through the points.
     */
    public void setPoints(Point2[] points) {
        this.clear();
        for (int i = 0; i < points.length; i++) {
            this.add(points[i].getX(), points[i].getY(), i == 0 ? 0 : 1);
        }
        this.newFigure = points.length == 0;
    }

    public void clear() {
        this.points.clear();
        this.types.clear();
        this.newFigure = true;
    }

    public void startSubpath() {
        this.newFigure = true;
    }

    public void closeSubpath() {
        if (this.points.size() > 0) {
            int last = this.points.size() - 1;
            this.types.set(last, Byte.valueOf((byte) (this.typeAt(last) | 0x80)));
        }
        this.newFigure = true;
    }

    public void lineTo(Point2 from, Point2 to) {
        this.lineTo(from.getX(), from.getY(), to.getX(), to.getY());
    }

    public void lineTo(float x1, float y1, float x2, float y2) {
        this.join(x1, y1);
        this.add(x2, y2, 1);
    }

    public void cubicTo(Point2 start, Point2 control1, Point2 control2, Point2 end) {
        this.join(start.getX(), start.getY());
        this.add(control1.getX(), control1.getY(), 3);
        this.add(control2.getX(), control2.getY(), 3);
        this.add(end.getX(), end.getY(), 3);
    }

    public void arcTo(Rectangle box, float startAngle, float sweepAngle) {
        this.arcTo(box.getX(), box.getY(), box.getWidth(), box.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Adds the arc of the ellipse in the box from startAngle over sweepAngle degrees, as cubic
     * curves of at most a quarter turn each. The angles point at the ellipse from its centre.
     */
    public void arcTo(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        double rx = width / 2.0;
        double ry = height / 2.0;
        double cx = x + rx;
        double cy = y + ry;
        double start = Math.toRadians(startAngle);
        double end = Math.toRadians(startAngle + sweepAngle);
        // angles on the circle that the ellipse is stretched from
        double t = Math.atan2(rx * Math.sin(start), ry * Math.cos(start));
        double sweep = Math.atan2(rx * Math.sin(end), ry * Math.cos(end)) - t;
        if (Math.abs(sweepAngle) >= 360.0F) {
            sweep = sweepAngle > 0 ? 2 * Math.PI : -2 * Math.PI;
        } else if (sweepAngle > 0) {
            while (sweep <= 0) {
                sweep += 2 * Math.PI;
            }
        } else if (sweepAngle < 0) {
            while (sweep >= 0) {
                sweep -= 2 * Math.PI;
            }
        } else {
            sweep = 0;
        }
        this.join((float) (cx + rx * Math.cos(t)), (float) (cy + ry * Math.sin(t)));
        int count = (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9);
        double step = count == 0 ? 0 : sweep / count;
        // control points sit k along the tangents at both ends of each piece
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < count; i++) {
            double t2 = t + step;
            this.add((float) (cx + rx * (Math.cos(t) - k * Math.sin(t))), (float) (cy + ry * (Math.sin(t) + k * Math.cos(t))), 3);
            this.add((float) (cx + rx * (Math.cos(t2) + k * Math.sin(t2))), (float) (cy + ry * (Math.sin(t2) - k * Math.cos(t2))), 3);
            this.add((float) (cx + rx * Math.cos(t2)), (float) (cy + ry * Math.sin(t2)), 3);
            t = t2;
        }
    }

    /**
     * Adds the whole ellipse in the box as a closed figure of its own.
     */
    public void quadTo(float x, float y, float width, float height) {
        this.newFigure = true;
        this.arcTo(x, y, width, height, 0.0F, 360.0F);
        this.closeSubpath();
    }

    /**
     * Adds the rectangle as a closed figure of its own.
     */
    public void addRect(Rectangle rect) {
        this.newFigure = true;
        this.join(rect.getX(), rect.getY());
        this.add(rect.getX() + rect.getWidth(), rect.getY(), 1);
        this.add(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 1);
        this.add(rect.getX(), rect.getY() + rect.getHeight(), 1);
        this.closeSubpath();
    }

    /**
     * The path as a Java 2D shape, for a Graphics2D to fill or stroke.
     */
    public Path2D.Float toPath2D() {
        Path2D.Float shape = new Path2D.Float();
        for (int i = 0; i < this.points.size(); i++) {
            Point2 point = (Point2) this.points.get(i);
            int type = this.typeAt(i);
            if ((type & 7) == 0) {
                shape.moveTo(point.getX(), point.getY());
            } else if ((type & 7) == 3 && i + 2 < this.points.size()) {
                Point2 control2 = (Point2) this.points.get(i + 1);
                Point2 end = (Point2) this.points.get(i + 2);
                shape.curveTo(point.getX(), point.getY(), control2.getX(), control2.getY(), end.getX(), end.getY());
                i += 2;
                type = this.typeAt(i);
            } else {
                shape.lineTo(point.getX(), point.getY());
            }
            if ((type & 0x80) != 0) {
                shape.closePath();
            }
        }
        return shape;
    }

    private int typeAt(int index) {
        return ((Byte) this.types.get(index)).byteValue() & 0xFF;
    }

    private void add(float x, float y, int type) {
        this.points.add(new Point2(x, y));
        this.types.add(Byte.valueOf((byte) type));
    }

    // Starts a figure at the point, or draws a line to it from the open figure's last point.
    private void join(float x, float y) {
        if (this.newFigure) {
            this.add(x, y, 0);
            this.newFigure = false;
            return;
        }
        Point2 last = (Point2) this.points.get(this.points.size() - 1);
        if (last.getX() != x || last.getY() != y) {
            this.add(x, y, 1);
        }
    }
}
