package app.render;

/**
 * A run placed on a line: where it ends (x), its height, its width and its baseline offset.
 */
class PlacedRun {
    TextSegment run;
    float y;
    float x;
    float height;
    float width;
    float baseline;

    PlacedRun(TextSegment run, float y, float x, float height, float width, float baseline) {
        this.run = run;
        this.y = y;
        this.x = x;
        this.height = height;
        this.width = width;
        this.baseline = baseline;
    }
}
