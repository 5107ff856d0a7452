package app.render;

/**
 * Something that paints itself on the canvas it is given.
 */
interface Paintable {
    void setCanvas(Canvas canvas);

    boolean isVisible();

    void setVisible(boolean visible);

    void setFixedSize(boolean fixedSize);

    void render();
}
