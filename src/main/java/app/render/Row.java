package app.render;

/**
 * A row's header: its index, outline level, style, flags and height.
 */
class Row {
    int index;
    int level;
    byte style;
    boolean bold;
    boolean collapsed;
    boolean hidden;
    boolean selected;
    int height;

    Row(int index) {
        this.index = index;
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setStyle(byte style) {
        this.style = style;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean isVisible() {
        return !this.hidden;
    }

    /**
     * True when the row changes nothing: no style, outline, flags or height of its own.
     */
    boolean isBlank() {
        return this.style == 0 && this.level == 0 && !this.hidden && this.height == 0;
    }

    void setHeight(int height) {
        this.height = height;
    }
}
