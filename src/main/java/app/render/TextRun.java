package app.render;

/**
 * A threshold of a rule: its kind, its number, whether it is inclusive, and its formula bytes.
 */
class TextRun {
    ShapeObject owner;
    int kind;
    double value;
    boolean flag;
    byte[] bytes;

    TextRun(ShapeObject owner) {
        this.owner = owner;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    void setValue(double value) {
        this.value = value;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
