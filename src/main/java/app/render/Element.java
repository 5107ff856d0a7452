/*
 * Declares what an owner reads from and sets on a chart-like surface. Getters hand out its
 * handles, frames, viewports, painter, slides, history, tools, children and gestures. Setters take
 * plain int, boolean, String or object values, and no ranges are given for them here. layout,
 * refresh and dispose act on the surface as a whole.
 */
package app.render;

import app.render.core.graphics.geom.Size;
import java.util.List;

/**
 * A chart-like surface as its owner sees it: its handles, frames, tools, size, flags and drawing.
 */
interface Element {
    Anchor getMoveHandle();

    Anchor getLinkHandle();

    Anchor getRotateHandle();

    Anchor getResizeHandle();

    Anchor getDeleteHandle();

    Drawable getLabelCanvas();

    Drawable getFrame();

    /**
     * Three accessors return the Viewport type; the interface does not say whether they give the
     * same object.
     */
    Viewport getZoomState();

    Viewport getViewport();

    Viewport getZoom();

    SelectionModel getSelector();

    int getTabOrder();

    Painter getPainter();

    Deck getSlides();

    boolean isSelected();

    Size getOffsetPoint();

    boolean isDirty();

    FormatOptions getTheme();

    int getWidth();

    int getHeight();

    boolean isBusy();

    EditHistory getHistory();

    Tools getTools();

    Children getChildren();

    Gestures getGestures();

    void setOffsetX(int value);

    void setOffsetY(int value);

    void setPendingLayout(Layout value);

    void setTheme(FormatOptions value);

    void setGraphics(Canvas value);

    void setPainter(Painter value);

    void setLabel(String value);

    void setText(String value);

    void setShowGrid(boolean value);

    void setEnabled(boolean value);

    void setWidth(int value);

    void setHidden(boolean value);

    void setLineWidth(int value);

    void setAutoSize(boolean value);

    void setMarginX(int value);

    void setMarginY(int value);

    void setAutoFit(boolean value);

    void setVisible(boolean value);

    void setShadowOffset(int value);

    void setBusy(boolean value);

    void setSelected(boolean value);

    void setSnapToGrid(boolean value);

    void setRotation(int value);

    void setShapeType(int value);

    void setLocked(boolean value);

    void setZoom(int value);

    void setDirty(boolean value);

    void setGridSpacing(int value);

    void setScreenMode(int value);

    void setFace(int value);

    /**
     * Receives the colour array, both the old and the new face value, and a raw List of shapes
     * whose element type the interface does not fix.
     */
    void layout(Color[] colors, int oldFace, int newFace, List shapes);

    void refresh();

    void dispose();
}
