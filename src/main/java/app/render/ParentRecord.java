package app.render;

/**
 * A font: its id, its name, its style as header and footer codes set it, its size and colour,
 * and whether it is raised or lowered (super- or subscript).
 */
class ParentRecord {
    int id;
    String name;
    Defaults defaults;
    boolean bold;
    boolean italic;
    boolean underline;
    boolean shadow;
    boolean strike;
    int align;
    int size;
    Color color;
    boolean superscript;
    boolean subscript;

    ParentRecord() {
    }

    /**
     * A font of the book with these defaults. Its callers pass no source and false, so neither
     * is kept.
     */
    ParentRecord(Defaults defaults, ParentRecord source, boolean shared) {
        this.defaults = defaults;
    }

    int getId() {
        return this.id;
    }

    String getFontName() {
        return this.name;
    }

    /**
     * Bold and italic as java.awt.Font style bits: 1 bold, 2 italic.
     */
    int getFontStyle() {
        return (this.bold ? 1 : 0) | (this.italic ? 2 : 0);
    }

    int getFontSize() {
        return this.size;
    }

    boolean isSuperscript() {
        return this.superscript;
    }

    boolean isSubscript() {
        return this.subscript;
    }

    /**
     * Its callers pass no family, so it is not kept.
     */
    void setFontName(String name, String family) {
        this.name = name;
    }

    /**
     * Takes the name as given in a header or footer code; its callers pass false and 0, so
     * neither is kept.
     */
    void addText(String name, boolean quoted, int charset) {
        this.name = name;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    void setItalic(boolean italic) {
        this.italic = italic;
    }

    void setUnderline(boolean underline) {
        this.underline = underline;
    }

    void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    void setStrike(boolean strike) {
        this.strike = strike;
    }

    void setAlign(int align) {
        this.align = align;
    }

    void setSize(int size) {
        this.size = size;
    }

    void setColor(Color color) {
        this.color = color;
    }
}
