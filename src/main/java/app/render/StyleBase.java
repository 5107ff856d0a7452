package app.render;

/**
 * A style of a book: its index, the index of the style it is based on and that style once known,
 * and who hears of its changes.
 */
class StyleBase {
    int index;
    int parentIndex;
    StyleBase parent;
    Workbook book;
    DocumentListener listener;

    StyleBase(int index, int parentIndex, Workbook book, DocumentListener listener) {
        this.index = index;
        this.parentIndex = parentIndex;
        this.book = book;
        this.listener = listener;
    }

    /**
     * Takes the source's parent; the index stays this style's own.
     */
    void copyFrom(StyleBase source, CopyOptions options) {
        this.parentIndex = source.parentIndex;
        this.parent = source.parent;
    }

    public int getKind() {
        return 0;
    }
}
