package app.render;

/**
 * A sheet that holds content, such as a layout, and the part it stands for.
 */
class ContentSheet {
    Object target;
    SheetContent content;

    /**
     * True when the content is a layout.
     */
    boolean hasLayout() {
        return this.content != null && this.content.getValue() instanceof Layout;
    }

    SheetContent getContent() {
        return this.content;
    }
}
