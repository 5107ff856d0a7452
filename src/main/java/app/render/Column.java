package app.render;

/**
 * A column's settings: its index, style, width in characters, visibility and outline.
 */
class Column {
    int index;
    int style;
    double width;
    boolean hidden;
    byte level;
    boolean collapsed;

    /**
     * True when the column changes nothing: no style, width, outline or hiding of its own.
     */
    boolean isBlank() {
        return this.style == 0 && this.width == 0 && this.level == 0 && !this.hidden;
    }

    int getIndex() {
        return this.index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setStyle(int style) {
        this.style = style;
    }

    void setWidth(double width) {
        this.width = width;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setLevel(byte level) {
        this.level = level;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * A column with settings of its own passes them on; a blank one does not.
     */
    boolean isEnabled() {
        return !this.isBlank();
    }

    int styleId() {
        return this.style;
    }

    boolean isSameAs(Column other) {
        return this.style == other.style && this.width == other.width && this.hidden == other.hidden
            && this.level == other.level && this.collapsed == other.collapsed;
    }
}
