package app.render;

/**
 * A line-end marker: its length, its direction in degrees and the thickness of its line.
 */
class Arrowhead {
    double length;
    double angle;
    double thickness;

    double getLength() {
        return this.length;
    }

    double getAngle() {
        return this.angle;
    }

    double getThickness() {
        return this.thickness;
    }
}
