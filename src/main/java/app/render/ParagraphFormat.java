package app.render;

/**
 * The format of a paragraph: the font record of runs without one, word wrap, and its alignments
 * (6 distributes the text, which breaks lines as word wrap does).
 */
class ParagraphFormat {
    ParentRecord defaultRecord;
    boolean wordWrap;
    int horizontalAlign;
    int verticalAlign;

    ParentRecord getDefaultRecord() {
        return this.defaultRecord;
    }

    boolean isWordWrap() {
        return this.wordWrap;
    }

    int getHorizontalAlign() {
        return this.horizontalAlign;
    }

    int getVerticalAlign() {
        return this.verticalAlign;
    }
}
