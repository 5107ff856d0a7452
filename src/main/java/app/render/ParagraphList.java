package app.render;

import java.util.ArrayList;

/**
 * The paragraphs of a text frame or an axis, with their kind and an optional scale.
 */
class ParagraphList implements TextParagraph, AxisModel {
    private Slide owner;
    ArrayList items = new ArrayList();
    private int kind;
    boolean scaled;
    double scale;

    ParagraphList(Slide owner) {
        this.owner = owner;
    }

    void add(Object item) {
        this.items.add(item);
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    boolean isScaled() {
        return this.scaled;
    }

    double getScale() {
        return this.scale;
    }
}
