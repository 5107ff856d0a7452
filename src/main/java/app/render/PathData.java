package app.render;

/**
 * A gradient: kind "path" or linear, its angle in degrees (scale), the fill-to rectangle and its
 * stops, each a colour (handles) at a position from 0 to 1 (weights).
 */
class PathData {
    String kind;
    double scale;
    double minX;
    double minY;
    double maxX;
    double maxY;
    Color[] handles;
    double[] weights;
}
