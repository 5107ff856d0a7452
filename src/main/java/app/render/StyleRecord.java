package app.render;

import java.util.ArrayList;

/**
 * A rule over cell ranges as the sheet's style table keeps it: alignment, wrap, lock, pattern,
 * visibility and border settings, its ranges, texts (format, title, comment, author) and two
 * formula blobs (prefix, suffix) kept as a 4-byte length, the bytes and 4 more bytes.
 */
class StyleRecord extends Style {
    StyleTable table;
    ArrayList ranges = new ArrayList();
    byte[] prefix;
    byte[] suffix;
    int hAlign;
    int vAlign;
    boolean wrapText;
    boolean locked;
    int pattern;
    boolean hidden;
    boolean shrinkToFit;
    int borderStyle;
    String format;
    String title;
    String comment;
    String author;

    StyleRecord(StyleTable table) {
        this.table = table;
    }

    void setHAlign(int hAlign) {
        this.hAlign = hAlign;
    }

    void setVAlign(int vAlign) {
        this.vAlign = vAlign;
    }

    void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setPattern(int pattern) {
        this.pattern = pattern;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    void setFormat(String format) {
        this.format = format;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    void setAuthor(String author) {
        this.author = author;
    }
}
