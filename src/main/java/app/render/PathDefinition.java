package app.render;

import app.render.core.graphics.geom.Point;

/**
 * A custom geometry: points in a width by height space, segment commands, guide formulas and adjust
 * values (indices). A point coordinate, width or height may name a guide instead of a number.
 */
class PathDefinition {
    Point[] points;
    int[] segments;
    GuideDef[] guides;
    int[] indices;
    TextRectDef[] textRects;
    int widthGuide;
    int heightGuide;
    // two values every preset leaves unset (Integer.MIN_VALUE)
    int xLimit;
    int yLimit;
    Point[] handles;

    PathDefinition(Point[] points, int[] segments, GuideDef[] guides, int[] indices, TextRectDef[] textRects,
            int widthGuide, int heightGuide, int xLimit, int yLimit, Point[] handles) {
        this.points = points;
        this.segments = segments;
        this.guides = guides;
        this.indices = indices;
        this.textRects = textRects;
        this.widthGuide = widthGuide;
        this.heightGuide = heightGuide;
        this.xLimit = xLimit;
        this.yLimit = yLimit;
        this.handles = handles;
    }

    /**
     * The value of guide index. A guide is a sum, p1 + p2 - p3, where flag 0x2000, 0x4000 or 0x8000
     * marks p1, p2 or p3 as a reference to adjust value 1 to 10 (327 to 336) instead of a number.
     * No guide here carries aspect flags, so flags[0] is left as it is.
     */
    float computeGuide(short index, int[] adjustValues, byte[] flags) {
        GuideDef guide = this.guides[index];
        return this.valueOf(guide.p1, (guide.flags & 0x2000) != 0, adjustValues)
                + this.valueOf(guide.p2, (guide.flags & 0x4000) != 0, adjustValues)
                - this.valueOf(guide.p3, (guide.flags & 0x8000) != 0, adjustValues);
    }

    private float valueOf(int param, boolean reference, int[] adjustValues) {
        return reference ? adjustValues[param - 327] : param;
    }
}
