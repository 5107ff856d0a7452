/*
 * Holds the state of one drawable shape element and paints it: a main text frame whose left and
 * top values serve as the slide's width and height, a label frame, five handle objects, selection,
 * history, tools, child elements and a list of nested slides. Construction runs setup to build
 * these parts. A call to refresh draws the slide: the refresher runs first, then aligning or
 * arranging based on the shape type, then the notes receive the graphics, nested slides are drawn
 * at their offsets, and the label text is painted last. Disposal through dispose or finalize goes
 * through disposeAll, which a flag limits to one run.
 */
package app.render;

import app.render.core.graphics.ShapeCache;
import app.render.core.graphics.geom.Bounds;
import app.render.common.core.shapes.ColorFill;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.Size;
import app.render.core.graphics.geom.Extent;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.gfx.core.model.path.Transform;
import java.util.Iterator;
import java.util.List;

/**
 * Several accessors return the same object under different names: rotateHandle is also returned by
 * getCategoryAxis, resizeHandle by getValueAxis, moveHandle by getSecondaryCategoryAxis,
 * deleteHandle by getSecondaryValueAxis, and zoomState by getZoomState, getViewport, getZoom and
 * getZoomRef.
 */
class Slide implements Element {
    private Rectangle clipRect;
    /**
     * The crop edges are stored as given by setCrop; getCrop returns them either unchanged or
     * scaled, depending on the label frame.
     */
    int cropLeft;
    int cropTop;
    int cropRight;
    int cropBottom;
    Bounds viewBounds;
    AxisSettings hoverHandle;
    double scaleX;
    double scaleY;
    private Canvas graphics;
    private boolean selected;
    private AxisSettings rotateHandle;
    private AxisSettings resizeHandle;
    private Layout pendingLayout;
    private AxisSettings moveHandle;
    private AxisSettings deleteHandle;
    private Selector selector;
    private int shapeType;
    private ChildCollection children;
    private TextFrame canvas;
    private TextFrame labelCanvas;
    private History history;
    private boolean hidden;
    private boolean autoSize;
    private boolean autoFit;
    private Gesture gestures;
    private Snap fillLayout;
    private Snap strokeLayout;
    private String text;
    private SlideList slides;
    private AxisSettings linkHandle;
    /**
     * This value is returned by getMinWidth, not by getWidth, which reads the main frame; setWidth
     * only accepts values from 20 to 2000.
     */
    private int width;
    private int lineWidth;
    private int marginX;
    private int marginY;
    private int rotation;
    private int shadowOffset;
    private Zoom zoomState;
    private Pointer pointerTool;
    private boolean showGrid;
    private int offsetX;
    private int offsetY;
    private FormatOptions theme;
    private Notes notes;
    private boolean visible = false;
    private String label = "Other";
    private int depth = 0;
    private int baseLeft = 0;
    private int baseTop = 0;
    private float alpha = 0.0f;
    Bounds emptyBounds;
    boolean host;
    boolean parentVisible;
    /**
     * Set only while refreshLayout runs the aligner or arranger, so isRendering can report a
     * layout pass in progress.
     */
    private boolean rendering;
    private Painter painter;
    private boolean busy;
    private boolean dirty;
    /**
     * Once set, disposeAll does nothing, so a dispose followed by finalization releases the
     * components only once.
     */
    private boolean disposed;

    public Slide() {
        this.emptyBounds = Bounds.empty();
        this.host = false;
        this.parentVisible = false;
        rendering = false;
        painter = new Painter();
        busy = false;
        dirty = false;
        disposed = false;
        setup(null, Color.defaultColor());
        // The default constructor also adds fill-layout entry 55 to the label frame's paragraphs;
        // this works only because setup has already created fillLayout.
        this.labelCanvas.getParagraphs().add(getLayout(false).getEntry(55));
    }

    public Slide(Font font, Color color) {
        this.emptyBounds = Bounds.empty();
        this.host = false;
        this.parentVisible = false;
        rendering = false;
        painter = new Painter();
        busy = false;
        dirty = false;
        disposed = false;
        // Unlike the default constructor, this constructor adds no paragraph entry to the label
        // frame.
        setup(font, color);
    }

    private void setup(Font font, Color color) {
        // The fill and stroke Snap objects are created first, because the default constructor
        // reads the fill one through getLayout right after setup returns.
        fillLayout = new Snap(null, false);
        strokeLayout = new Snap(null, true);
        canvas = new TextFrame(this, this, 0);
        // These two values become the slide's size, since getWidth and getHeight return the
        // frame's left and top, giving a default of 533 by 400.
        canvas.setLeft(533);
        canvas.setTop(400);
        canvas.replaceFont(font);
        // An empty color leaves the frame's default color scheme in place, while the font is
        // replaced in every case, even when it is null.
        if (!color.isEmpty())
            canvas.setColorScheme(color);
        rotateHandle = new AxisSettings(this, 0);
        resizeHandle = new AxisSettings(this, 2);
        // The resize and delete handles start hidden, and the link handle's drawn state follows
        // the shape type check.
        resizeHandle.setDrawn(false);
        moveHandle = new AxisSettings(this, 1);
        deleteHandle = new AxisSettings(this, 3);
        deleteHandle.setDrawn(false);
        linkHandle = new AxisSettings(this, 4);
        linkHandle.setDrawn(isSimpleType());
        history = new History(this);
        hidden = false;
        autoSize = true;
        autoFit = true;
        gestures = new Gesture(this, this, 10);
        children = new ChildCollection(this);
        labelCanvas = new TextFrame(this, this, 1);
        selector = new Selector(this, this, 8);
        shapeType = 14;
        selected = false;
        showGrid = true;
        slides = new SlideList();
        width = 100;
        lineWidth = 150;
        marginX = 150;
        shadowOffset = 100;
        marginY = 15;
        rotation = 20;
        zoomState = new Zoom(this);
        pointerTool = new Pointer(this);
        notes = new Notes(this);
        theme = new FormatOptions();
    }

    void updateChildren() {
        // Each nested slide is drawn with the parent's graphics. The state is saved, a fresh
        // transform holding only the child's offset is set, and the child is refreshed
        // recursively. The saved state is then restored so the next sibling starts from the
        // parent's transform.
        for (int i = 0; i < getSlides().getCount(); i++) {
            Slide slide = slides.item(i);
            GeometryState state = getGraphics().getState();
            Transform transform = new Transform();
            transform.translate(slide.getOffsetX(), slide.getOffsetY(), 0);
            getGraphics().setTransform(transform);
            slide.setGraphics(getGraphics());
            slide.refresh();
            getGraphics().setState(state);
        }
    }

    Font getFontInfo() {
        return canvas.getFont();
    }

    Color getTextColor() {
        return canvas.getColorScheme();
    }

    int getDepth() {
        return depth;
    }

    @Override
    public Anchor getMoveHandle() {
        return moveHandle;
    }

    @Override
    public Drawable getLabelCanvas() {
        return labelCanvas;
    }

    @Override
    public Viewport getZoomState() {
        return zoomState;
    }

    @Override
    public SelectionModel getSelector() {
        return selector;
    }

    @Override
    public int getTabOrder() {
        return 0;
    }

    int getBaseLeft() {
        return baseLeft;
    }

    int getBaseTop() {
        return baseTop;
    }

    Rectangle getClipRect() {
        return clipRect;
    }

    float getAlpha() {
        return alpha;
    }

    @Override
    public Viewport getViewport() {
        return zoomState;
    }

    @Override
    public Painter getPainter() {
        return painter;
    }

    @Override
    public Deck getSlides() {
        return slides;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public Viewport getZoom() {
        return zoomState;
    }

    @Override
    public Size getOffsetPoint() {
        // When the paragraphs are scaled, both sides grow by the same amount. A factor strictly
        // between 0 and 1 adds 1, so a 533 by 400 slide at scale 0.5 reports 534 by 401; any other
        // factor adds its rounded value.
        if (getCanvasRef().getParagraphs().isScaled()) {
            double f = getCanvasRef().getParagraphs().getScale();
            int extra;
            if (f > 0.0 && f < 1.0)
                extra = 1;
            else
                extra = Geometry.round(f);
            return new Size(getWidth() + extra, getHeight() + extra);
        }
        return new Size(getWidth(), getHeight());
    }

    @Override
    public Anchor getLinkHandle() {
        return linkHandle;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public FormatOptions getTheme() {
        return theme;
    }

    Bounds getCrop() {
        Bounds bounds;
        // If the label frame has a position, the raw crop edges are returned; otherwise they are
        // converted relative to the main frame's size less twice the arranger margin.
        if (!getLabelCanvas().isPositionUnset()) {
            bounds = new Bounds(cropLeft, cropTop, cropRight, cropBottom);
        } else {
            // Scale the crop edges to a 0..4000 range of the inner frame size.
            int innerWidth = canvas.getLeft() - Arranger.margin * 2;
            int innerHeight = canvas.getTop() - Arranger.margin * 2;
            float widthF = innerWidth;
            float heightF = innerHeight;
            // Adding 0.5 before the cast rounds to the nearest integer; for example, with an inner
            // width of 400, a left crop of 50 gives 50 * 4000 / 400 + 0.5 = 500.5, which becomes
            // 500.
            bounds = new Bounds((int) (cropLeft * 4000.0f / widthF + 0.5), (int) (cropTop * 4000.0f / heightF + 0.5),
                    (int) (cropRight * 4000.0f / widthF + 0.5), (int) (cropBottom * 4000.0f / heightF + 0.5));
        }
        return bounds;
    }

    /**
     * Checks for one of six fixed shape codes; each of these codes is also accepted by isTextType.
     */
    boolean isSimpleType() {
        return shapeType == 27 || shapeType == 17 || shapeType == 43 ||
                shapeType == 3 || shapeType == 56 || shapeType == 34;
    }

    /**
     * Codes 44 through 49 count as arrows; of these, only 45 and 48 also count as text types.
     */
    boolean isArrowType() {
        return getShapeType() == 44 ||
                getShapeType() == 45 ||
                getShapeType() == 48 ||
                getShapeType() == 49 ||
                getShapeType() == 47 ||
                getShapeType() == 46;
    }

    /**
     * Only codes 35 and 36 count as lines, and neither is a text type, so lines go to the
     * arranger.
     */
    boolean isLineType() {
        return getShapeType() == 35 || getShapeType() == 36;
    }

    @Override
    public int getWidth() {
        // A frame left of 0 is reported as 1, so a zero-sized frame never yields a zero width; a
        // negative value is returned unchanged.
        if (canvas.getLeft() == 0)
            return 1;
        return canvas.getLeft();
    }

    void setAlpha(float value) {
        alpha = value;
    }

    @Override
    public void setOffsetX(int value) {
        offsetX = value;
    }

    void setClipRect(Rectangle value) {
        clipRect = value;
    }

    @Override
    public void setPendingLayout(Layout value) {
        pendingLayout = value;
    }

    @Override
    public void setTheme(FormatOptions value) {
        this.theme = value;
    }

    @Override
    public void setGraphics(Canvas value) {
        graphics = value;
    }

    @Override
    public void setPainter(Painter value) {
        painter = value;
    }

    @Override
    public void setLabel(String value) {
        label = value;
    }

    @Override
    public void setShowGrid(boolean value) {
        this.showGrid = value;
    }

    /**
     * The first argument is not used; the four edges are stored without any range check.
     */
    void setCrop(boolean r, int left, int top, int right, int bottom) {
        cropLeft = left;
        cropTop = top;
        cropRight = right;
        cropBottom = bottom;
    }

    /**
     * Only the first rectangle is adjusted. It is first moved to non-negative coordinates, then
     * moved back so its right and bottom edges fit inside the slide. For example, on a 533-wide
     * slide, x 500 with width 100 gives a right edge of 600, so x becomes 433. Because the
     * right-edge check runs last, a rectangle wider than the slide ends with a negative x.
     */
    void clampRects(Rectangle[] rects) {
        if (rects[0].getX() < 0.0f)
            rects[0].setX(0.0f);
        if (rects[0].getY() < 0.0f)
            rects[0].setY(0.0f);
        if (rects[0].getRight() > getWidth())
            rects[0].setX(getWidth() - rects[0].getWidth());
        if (rects[0].getBottom() > getHeight())
            rects[0].setY(getHeight() - rects[0].getHeight());
    }

    @Override
    public void layout(Color[] colors, int oldFace, int newFace, List shapes) {
        // Only the colors are used: the fill layout is updated with false and the stroke layout
        // with true, matching the flags each Snap was built with.
        fillLayout.update(colors, false);
        strokeLayout.update(colors, true);
    }

    boolean isPictureType() {
        return getShapeType() == 57 ||
                getShapeType() == 59 ||
                getShapeType() == 58;
    }

    @Override
    public int getHeight() {
        if (canvas.getTop() == 0)
            return 1;
        return canvas.getTop();
    }

    @Override
    public void setOffsetY(int value) {
        offsetY = value;
    }

    @Override
    public void setText(String value) {
        text = value;
    }

    @Override
    public void setEnabled(boolean value) {
    }

    public void refreshLayout() {
        // The flag surrounds the same aligner or arranger choice that refresh makes, but without
        // redrawing, the notes, nested slides or label.
        rendering = true;
        if (isTextType())
            Aligner.align(this);
        else
            Arranger.arrange(this);
        rendering = false;
    }

    @Override
    public void setWidth(int value) {
        // Values outside 20 to 2000 are ignored and leave the previous width, so 10 has no effect
        // while 2000 is stored.
        if (value >= 20 && value <= 2000)
            this.width = value;
    }

    @Override
    public void setHidden(boolean value) {
        hidden = value;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    boolean isRendering() {
        return rendering;
    }

    @Override
    public void dispose() {
        // Releases all components, then removes this slide from the shape cache; nested slides are
        // disposed through this same method, so each one is unregistered as well.
        disposeAll(true);
        ShapeCache.unregister(this);
    }

    @Override
    public void setLineWidth(int value) {
        // A negative value or one above 500 is ignored without any error.
        if (value >= 0 && value <= 500)
            this.lineWidth = value;
    }

    @Override
    public void setAutoSize(boolean value) {
        autoSize = value;
    }

    public Canvas getGraphics() {
        return graphics;
    }

    @Override
    public void refresh() {
        // The order matters: the refresher runs first, then the layout, then the notes take the
        // current graphics. Nested slides are drawn next, and the label is drawn last so it
        // appears on top. The label is drawn with 100 as the first of the four ARGB components.
        Refresher.refresh(getGraphics(), this);
        if (isTextType())
            Aligner.align(this);
        else
            Arranger.arrange(this);
        getNotes().setCanvas(getGraphics());
        updateChildren();
        layoutLabel(100);
    }

    @Override
    public void setMarginY(int value) {
        marginY = value;
    }

    @Override
    public void setAutoFit(boolean value) {
        autoFit = value;
    }

    public Layout getPendingLayout() {
        return pendingLayout;
    }

    @Override
    public Anchor getRotateHandle() {
        return rotateHandle;
    }

    @Override
    public void setMarginX(int value) {
        // The new margin is copied to every child element; a value outside 0 to 500 changes
        // neither this slide nor its children.
        if (value >= 0 && value <= 500) {
            marginX = value;
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                ((Child) iterator.next()).setMarginX(value);
            }
        }
    }

    @Override
    public void setVisible(boolean value) {
        visible = value;
    }

    public int getOffsetX() {
        return offsetX;
    }

    @Override
    protected void finalize() {
        // Passing false only sets the disposed flag, without releasing any component.
        disposeAll(false);
    }

    TextFrame getLabelFrame() {
        return labelCanvas;
    }

    @Override
    public void setShadowOffset(int value) {
        shadowOffset = value;
    }

    @Override
    public void setBusy(boolean value) {
        busy = value;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getRotationDegrees() {
        // Java's remainder keeps the sign of the dividend, so 370 gives 10 while -30 stays -30.
        return rotation % 360;
    }

    void setDepth(int value) {
        depth = value;
    }

    @Override
    public void setSelected(boolean value) {
        selected = value;
    }

    AxisSettings getCategoryAxis() {
        return rotateHandle;
    }

    @Override
    public Anchor getResizeHandle() {
        return resizeHandle;
    }

    void setBaseLeft(int value) {
        baseLeft = value;
    }

    @Override
    public void setSnapToGrid(boolean value) {
    }

    AxisSettings getValueAxis() {
        return resizeHandle;
    }

    Snap getLayout(boolean stroke) {
        // True selects the stroke layout and false the fill layout, matching the flags passed in
        // setup.
        if (stroke)
            return strokeLayout;
        return fillLayout;
    }

    AxisSettings getSecondaryCategoryAxis() {
        return moveHandle;
    }

    @Override
    public void setRotation(int value) {
        rotation = value;
    }

    TextFrame getCanvasRef() {
        return canvas;
    }

    @Override
    public EditHistory getHistory() {
        return history;
    }

    @Override
    public void setShapeType(int value) {
        shapeType = value;
    }

    @Override
    public void setLocked(boolean value) {
    }

    History getHistoryRef() {
        return history;
    }

    AxisSettings getSecondaryValueAxis() {
        return deleteHandle;
    }

    @Override
    public void setZoom(int value) {
    }

    @Override
    public void setDirty(boolean value) {
        dirty = value;
    }

    public int getMinWidth() {
        return width;
    }

    @Override
    public Tools getTools() {
        return pointerTool;
    }

    @Override
    public void setGridSpacing(int value) {
    }

    protected void disposeAll(boolean disposing) {
        // Every component is checked for null before it is released. Children and nested slides
        // are disposed one by one through their own dispose methods, which recurses down the slide
        // tree. The flag is set even when disposing is false, so a later call cannot release
        // anything.
        if (!disposed) {
            if (disposing) {
                if (selector != null)
                    selector.dispose();
                if (labelCanvas != null)
                    labelCanvas.release();
                if (canvas != null)
                    canvas.release();
                if (gestures != null)
                    gestures.dispose();
                if (pointerTool != null)
                    pointerTool.dispose();
                if (zoomState != null)
                    zoomState.dispose();
                if (history != null)
                    history.dispose();
                if (rotateHandle != null)
                    rotateHandle.dispose();
                if (resizeHandle != null)
                    resizeHandle.dispose();
                if (moveHandle != null)
                    moveHandle.dispose();
                if (deleteHandle != null)
                    deleteHandle.dispose();
                if (linkHandle != null)
                    linkHandle.dispose();

                if (children != null) {
                    for (int i = 0; i < children.getCount(); i++) {
                        Child child = children.item(i);
                        if (child != null)
                            child.dispose();
                    }
                }

                if (slides != null) {
                    for (int i = 0; i < slides.getCount(); i++) {
                        Slide slide = slides.item(i);
                        if (slide != null)
                            slide.dispose();
                    }
                }
            }
            disposed = true;
        }
    }

    public int getLineWidth() {
        return lineWidth;
    }

    AxisSettings getLinkHandleRef() {
        return linkHandle;
    }

    @Override
    public void setScreenMode(int value) {
    }

    public int getMarginXValue() {
        return marginX;
    }

    Selector getSelectorRef() {
        return selector;
    }

    @Override
    public void setFace(int value) {
    }

    public int getMarginYValue() {
        return marginY;
    }

    public int getShapeType() {
        return shapeType;
    }

    void setBaseTop(int value) {
        baseTop = value;
    }

    public int getShadowOffsetValue() {
        return shadowOffset;
    }

    Zoom getZoomRef() {
        return zoomState;
    }

    void layoutLabel(int colorIndex) {
        String text = getText();
        // A null or empty text draws nothing and creates no font or fill.
        if (text != null && !"".equals(text)) {
            Rectangle rectangle = new Rectangle(0.0f, 0.0f, getWidth(), getHeight());
            ColorFill fill = new ColorFill(Color.fromArgb(colorIndex, 120, 120, 191));
            Font font = null;
            // The search starts at size 10. The flags record whether the size has grown or shrunk,
            // and the loop ends once both have happened, so it cannot keep stepping back and forth
            // between two sizes.
            int size = 10;
            boolean grew = false;
            boolean shrank = false;
            try {
                Extent metrics;
                // Resize the font until the text spans 55% to 80% of the width.
                do {
                    // The font from the previous pass is released before a larger or smaller one
                    // is created.
                    if (font != null)
                        font.dispose();
                    font = Geometry.createFont("Microsoft Sans Serif", size, 0);
                    metrics = graphics.measure(text, font);
                    // On a 533-wide slide, the accepted band is 293.15 to 426.4 pixels. A narrower
                    // text makes the size grow, a wider one makes it shrink, and a width inside
                    // the band stops the loop at once.
                    if (metrics.getWidth() < rectangle.getWidth() * 0.55) {
                        size++;
                        grew = true;
                    } else {
                        if (!(metrics.getWidth() > rectangle.getWidth() * 0.8))
                            break;
                        size--;
                        shrank = true;
                    }
                } while (size > 1 && (!grew || !shrank));
                // The text is centered in the slide; for example, a text 350 wide on a 533-wide
                // slide starts at (533 - 350) / 2 = 91.5.
                float left = rectangle.getLeft() + (rectangle.getWidth() - metrics.getWidth()) / 2.0f;
                float top = rectangle.getTop() + (rectangle.getHeight() - metrics.getHeight()) / 2.0f;
                Rectangle textBounds = new Rectangle(left, top, metrics.getWidth(), metrics.getHeight());
                boolean saveState = true;
                GeometryState state;
                // The state is saved and option 4 turned off only when the main frame asks for
                // smoothing and the graphics mode is not already 4; otherwise nothing is saved and
                // nothing is restored.
                if (getCanvasRef().getDisplayOptions().isSmooth() && graphics.getMode() != 4) {
                    state = graphics.getState();
                    graphics.setOption(4, false);
                } else {
                    state = null;
                    saveState = false;
                }
                graphics.drawString(text, font, fill, textBounds);
                if (saveState)
                    graphics.setState(state);
                // The font is released only when drawing completes normally, while the fill is
                // released in the finally block in every case.
                if (font != null)
                    font.dispose();
            } finally {
                fill.dispose();
            }
        }
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public boolean isVisible() {
        return visible;
    }

    Pointer getPointerTool() {
        return pointerTool;
    }

    @Override
    public Children getChildren() {
        return children;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    @Override
    public Gestures getGestures() {
        return gestures;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    boolean isTextType() {
        // The codes are grouped by case, and every group returns true. Any code not listed,
        // including the line codes 35 and 36 and the picture codes 57 to 59, returns false, so
        // those shapes are laid out by the arranger.
        switch (getShapeType()) {
            case 43:
            case 48:
            case 45:
            case 3:
            case 5:
            case 4:
                return true;

            case 9:
            case 11:
            case 10:
                return true;

            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                return true;

            case 55:
            case 53:
            case 52:
            case 54:
            case 56:
            case 51:
            case 50:
                return true;

            case 70:
            case 71:
            case 72:
            case 69:
                return true;
        }

        return false;
    }

    Gesture getGesturesRef() {
        return gestures;
    }

    @Override
    public Drawable getFrame() {
        return canvas;
    }

    ChildCollection getChildrenRef() {
        return children;
    }

    public Notes getNotes() {
        return notes;
    }

    public String getText() {
        return text;
    }

    @Override
    public Anchor getDeleteHandle() {
        return deleteHandle;
    }
}
