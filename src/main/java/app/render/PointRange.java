package app.render;

/**
 * One sparkline-like item of a group: two numbers from its cell range and its formula bytes.
 */
class PointRange {
    PointRangeList owner;
    int start;
    int end;
    byte[] formula;

    PointRange(PointRangeList owner) {
        this.owner = owner;
    }

    void setStart(int start) {
        this.start = start;
    }

    void setEnd(int end) {
        this.end = end;
    }
}
