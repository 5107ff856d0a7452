package app.render;

/**
 * A page break at a row or column position, spanning start to end across the other direction.
 */
class PageBreak {
    private int position;
    private int start;
    private int end;

    PageBreak(int position) {
        this.position = position;
    }

    int getPosition() {
        return this.position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getStart() {
        return this.start;
    }

    void setStart(int start) {
        this.start = start;
    }

    int getEnd() {
        return this.end;
    }

    void setEnd(int end) {
        this.end = end;
    }
}
