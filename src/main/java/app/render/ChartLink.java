/*
 * Holds one data bar's settings for a shape of a document. The constructor fixes owner and shape,
 * and setters fill the single-letter fields and value. Style, options and item are made with each
 * link, and their getters hand out those same objects, so callers change them in place.
 */
package app.render;

/**
 * A rule's data bar: its settings, its colours and its two thresholds.
 */
class ChartLink {
    DocumentHandle owner;
    ShapeObject shape;
    byte a;
    byte b;
    boolean c;
    int d;
    int e;
    int f;
    Value value;
    TextRun first;
    TextRun second;
    LinkStyle style = new LinkStyle();
    LinkOptions options = new LinkOptions();
    int count;
    /**
     * getItem returns this one instance on every call.
     */
    Value item = new Value(true);

    ChartLink(DocumentHandle owner, ShapeObject shape) {
        this.owner = owner;
        this.shape = shape;
    }

    void setA(byte a) {
        this.a = a;
    }

    void setB(byte b) {
        this.b = b;
    }

    void setC(boolean c) {
        this.c = c;
    }

    void setD(int d) {
        this.d = d;
    }

    void setE(int e) {
        this.e = e;
    }

    void setF(int f) {
        this.f = f;
    }

    void setValue(Value value) {
        this.value = value;
    }

    LinkStyle getStyle() {
        return this.style;
    }

    LinkOptions getOptions() {
        return this.options;
    }

    int getCount() {
        return this.count;
    }

    Value getItem() {
        return this.item;
    }
}
