package app.render;

/**
 * The kinds of a data bar's two other colours and the colours; kind 0 means the record carries
 * the colour, so the kinds start at 1 until a record says so.
 */
class LinkOptions {
    int topKind = 1;
    int bottomKind = 1;
    Value top = new Value(true);
    Value bottom = new Value(true);

    void setTopKind(int topKind) {
        this.topKind = topKind;
    }

    void setBottomKind(int bottomKind) {
        this.bottomKind = bottomKind;
    }

    int getTopKind() {
        return this.topKind;
    }

    int getBottomKind() {
        return this.bottomKind;
    }

    Value getTop() {
        return this.top;
    }

    Value getBottom() {
        return this.bottom;
    }
}
