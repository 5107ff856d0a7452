package app.render;

/**
 * One item of an option object: its title, whether it is highlighted and whether it is selected.
 */
class SeriesEntry {
    String title;
    boolean highlighted;
    boolean selected;

    String getTitle() {
        return this.title;
    }

    boolean isHighlighted() {
        return this.highlighted;
    }

    boolean isSelected() {
        return this.selected;
    }
}
