package app.render;

/**
 * A sparkline-like group: its type, its eight colours, line weight, fixed scales and items. Bit 0
 * of flags says the first formula blob belongs to the group; bits 1-2 give the width kind and bits
 * 3-4 the height kind, where kind 2 means the record holds a fixed scale for it.
 */
class RootFormat {
    RootFormatList owner;
    int align;
    int mode;
    short flags;
    byte[] extra;
    double scaleX;
    double scaleY;
    double weight;
    BoundValue leftBinding;
    BoundValue rightBinding;
    BoundValue topBinding;
    BoundValue bottomBinding;
    BoundValue firstBinding;
    BoundValue secondBinding;
    BoundValue thirdBinding;
    BoundValue fourthBinding;
    PointRangeList series = new PointRangeList();

    RootFormat(RootFormatList owner) {
        this.owner = owner;
    }

    void setAlign(int align) {
        this.align = align;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setWeight(double weight) {
        this.weight = weight;
    }

    int getWidthKind() {
        return (this.flags >> 1) & 3;
    }

    int getHeightKind() {
        return (this.flags >> 3) & 3;
    }

    void setLeftBinding(BoundValue leftBinding) {
        this.leftBinding = leftBinding;
    }

    void setRightBinding(BoundValue rightBinding) {
        this.rightBinding = rightBinding;
    }

    void setTopBinding(BoundValue topBinding) {
        this.topBinding = topBinding;
    }

    void setBottomBinding(BoundValue bottomBinding) {
        this.bottomBinding = bottomBinding;
    }

    void setFirstBinding(BoundValue firstBinding) {
        this.firstBinding = firstBinding;
    }

    void setSecondBinding(BoundValue secondBinding) {
        this.secondBinding = secondBinding;
    }

    void setThirdBinding(BoundValue thirdBinding) {
        this.thirdBinding = thirdBinding;
    }

    void setFourthBinding(BoundValue fourthBinding) {
        this.fourthBinding = fourthBinding;
    }

    PointRangeList getSeries() {
        return this.series;
    }
}
