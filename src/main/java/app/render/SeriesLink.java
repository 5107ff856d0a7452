package app.render;

/**
 * A rule's colour scale of two or three stops: the threshold and the colour of each.
 */
class SeriesLink {
    DocumentHandle owner;
    ShapeObject shape;
    TextRun firstRun;
    TextRun middleRun;
    TextRun lastRun;
    Value startValue;
    Value middleValue;
    Value endValue;

    SeriesLink(DocumentHandle owner, ShapeObject shape) {
        this.owner = owner;
        this.shape = shape;
    }

    // the same slot the two-stop form sets directly
    void setFirst(Value value) {
        this.startValue = value;
    }

    void setMiddle(Value value) {
        this.middleValue = value;
    }

    void setSecond(Value value) {
        this.endValue = value;
    }
}
