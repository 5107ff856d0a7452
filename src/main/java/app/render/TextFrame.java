/*
 * Holds a text frame's offsets, size, font and bounds, and converts between scaled units (4000 or
 * 1000 per inner container side) and container coordinates. Setters record offsets in
 * paddingLeft/paddingTop and size in left/top, clearing the matching auto or unset flags.
 * updateBounds rebuilds textBounds from defaultBounds, shifts it by the scaled offsets under rules
 * chosen by shapeType, inline state, rotation and an axis parent, and keeps it inside the
 * container margin. computeBounds and computeInnerBounds map the results back into scaled units.
 * The font is created lazily from the container, which also sets the colour scheme, and release
 * disposes the font and text box when present and unregisters the frame from ShapeCache.
 */
package app.render;

import app.render.core.graphics.ShapeCache;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Size;

class TextFrame implements Drawable {
    private Slide container;

    // Offsets added to the text position
    private int paddingLeft;
    private int paddingTop;

    // Width and height of the text, in scale units
    private int left;
    /**
     * Together with left, holds the size given to setLeft/setTop, which also clear positionUnset;
     * getLeft and getTop cap both values for types 1 and 10.
     */
    private int top;

    private TextBox textBox;
    private ParagraphList paragraphs;


    // Bounds of the text
    FrameBounds textBounds = FrameBounds.empty();

    // Bounds of the text before the offsets are applied
    FrameBounds defaultBounds = FrameBounds.empty();

    // Indicates whether the horizontal offset is not set
    private boolean horizontalAuto = true;

    // Indicates whether the vertical offset is not set
    private boolean verticalAuto = true;

    // Indicates whether the size is not set
    private boolean positionUnset = true;

    // Default font of the shape
    private Font font;

    // Color scheme of the shape
    private Color colorScheme;

    // Internal shape type
    private int shapeType;

    // Parent object
    private Object parentRef = null;

    private LineStyle lineProps;

    private DisplayOptions displayOptions = new DisplayOptions();

    private boolean inline = false;

    private boolean disposed = false;

    /**
     * Inner width for non-inline shape types other than 1, 8 and 10; it stays 0 until
     * setExplicitWidth is called.
     */
    private int explicitWidth = 0;

    private int explicitHeight = 0;

    // Scale base for the shape types without a fixed one: positions are in 1/4000 units
    private int baseSize = 4000;

    TextFrame(Slide container, Object parent, int shapeType) {
        this.container = container;
        paddingLeft = 0;
        paddingTop = 0;
        left = 0;
        top = 0;

        textBox = new TextBox(container);
        paragraphs = new ParagraphList(container);

        colorScheme = Color.getDefault();
        textBounds = FrameBounds.empty();
        defaultBounds = FrameBounds.empty();

        parentRef = parent;
        this.shapeType = shapeType;
        this.lineProps = new LineStyle();
    }

    void setExplicitWidth(int width) {
        this.explicitWidth = width;
    }

    void setExplicitHeight(int height) {
        this.explicitHeight = height;
    }

    /**
     * Span that scaled units are measured against: for types 1, 8 and 10 or inline frames, the
     * container width less the margin on both sides, otherwise explicitWidth. Example: width 1000
     * with margin 50 gives 900.
     */
    private int getInnerWidth() {
        int padding = Arranger.margin;
        // apply margins
        if (shapeType == 1 || shapeType == 8 || shapeType == 10 || isInline())
            return container.getWidth() - padding * 2;
        else
            return explicitWidth;
    }

    /**
     * Applies the getInnerWidth rule to the container height and explicitHeight.
     */
    private int getInnerHeight() {
        int padding = Arranger.margin;
        if (shapeType == 1 || shapeType == 8 || shapeType == 10 || isInline())
            return container.getHeight() - padding * 2;
        else
            return explicitHeight;
    }

    /**
     * Units per inner side: 4000 for types 1, 8 and 10; 1000 for types 9, 12, 13 and 16 unless
     * inline, where it is 4000; baseSize for all other types.
     */
    private int getScaleBase() {
        switch (shapeType) {
            case 1:
            case 8:
            case 10:
                return 4000;
            case 9:
            case 12:
            case 13:
            case 16:
                if (isInline())
                    return 4000;
                return 1000;
            default:
                return baseSize;
        }
    }

    /**
     * Converts top, the stored height, into container pixels; e.g. top 2000 over inner height 600
     * with base 4000 gives 300.
     */
    int getScaledTop() {
        return Geometry.round(((float) this.getTop() * (float) getInnerHeight()) / getScaleBase());
    }

    /**
     * Scaled horizontal offset: paddingLeft, read as 0 when negative for types 1 and 10, times
     * inner width over the scale base. Example: 1000 * 800 / 4000 = 200.
     */
    int getScaledLeft() {
        return Geometry.round(((float) this.getPaddingLeft() * (float) getInnerWidth()) / getScaleBase());
    }

    int getScaledTopPadding() {
        return Geometry.round(((float) this.getPaddingTop() * (float) getInnerHeight()) / getScaleBase());
    }

    /**
     * Returns 14 unless the shape type is 12, where the parent supplies the rotation; that parent
     * must be a ChildNode or a ContainerWrapper, or the cast throws ClassCastException.
     */
    int getTextRotation() {
        int rotation = 14;
        if (shapeType == 12) {
            ChildNode parent = getParentRef() instanceof ChildNode ? (ChildNode) getParentRef() : ((ContainerWrapper) getParentRef()).getContent().getNode();
            rotation = parent.getRotation();
        }
        return rotation;
    }

    void updateBounds() {

        // textBounds is rebuilt from defaultBounds on every call, so offsets from earlier calls do
        // not accumulate.
        textBounds.setX(defaultBounds.getX());
        textBounds.setY(defaultBounds.getY());
        textBounds.setWidth(defaultBounds.getWidth());
        textBounds.setHeight(defaultBounds.getHeight());

        int rotation = getTextRotation();
        int padding = Arranger.margin;
        // Type 12 frames at rotation 44 or 35 keep the unshifted default bounds.
        if (shapeType == 12 && (rotation == 44 || rotation == 35))
            return;

        // Once a size has been set, type 10 takes its width and height from left and top, scaled
        // to container pixels.
        if (!positionUnset && shapeType == 10) {
            Size size = getScaledSize();
            textBounds.setWidth(size.getWidth());
            textBounds.setHeight(size.getHeight());
        }

        if (!horizontalAuto) {
            if (shapeType == 12 && !isInline() || shapeType == 16 && !isInline()) {
                int left = textBounds.getX();
                // For rotations 6, 7 and 8 the vertical offset is swapped into paddingLeft so
                // getScaledLeft scales it, and the result is subtracted; the field is restored at
                // once because later calls read it.
                if (rotation == 6 || rotation == 7 || rotation == 8) {
                    int temp = paddingLeft;
                    paddingLeft = paddingTop;
                    left -= getScaledLeft();
                    paddingLeft = temp;
                } else {
                    left += getScaledLeft();
                }
                // Keeps the frame at least one margin from the left edge, then pulls it back so
                // its right edge stays a margin inside the container; if the frame is wider than
                // the space, the second step wins and can put x below the margin.
                textBounds.setX(left < padding ? padding : left);
                if (textBounds.getRight() + padding > container.getWidth()) {
                    textBounds.setX(container.getWidth() - padding - textBounds.getWidth());
                }
            } else if (shapeType == 8 && !isInline() || shapeType == 9 && !isInline() || shapeType == 13 && !isInline()) {
                int left = textBounds.getX();
                // For type 9 with an axis parent, the tick count decides the direction: 1 or 2
                // subtracts when not enabled and adds otherwise, 0 or 3 adds the vertical offset
                // in place of the horizontal one, and any other count adds.
                if (getParentRef() instanceof AxisSettings && shapeType == 9) {
                    AxisSettings object = (AxisSettings) getParentRef();
                    if (object.getTickCount() == 1 || object.getTickCount() == 2) {
                        if (!object.enabled) {
                            left -= getScaledLeft();
                        } else {
                            left += getScaledLeft();
                        }
                    } else if (object.getTickCount() == 0 || object.getTickCount() == 3) {
                        int temp = paddingLeft;
                        paddingLeft = paddingTop;
                        left += getScaledLeft();
                        paddingLeft = temp;
                    } else {
                        left += getScaledLeft();
                    }
                } else {
                    left += getScaledLeft();
                }
                textBounds.setX(left < padding ? padding : left);
                if (textBounds.getRight() + padding > container.getWidth()) {
                    textBounds.setX(container.getWidth() - padding - textBounds.getWidth());
                }
            } else if (shapeType == 1) {
                // do not update
            } else if (shapeType == 10) {
                // Type 10 places x absolutely at the scaled offset plus one margin; the remaining
                // types use the scaled offset alone, with no clamping.
                textBounds.setX(getScaledLeft());
                textBounds.setX(textBounds.getX() + padding);
            } else {
                textBounds.setX(getScaledLeft());
            }
        }

        if (!verticalAuto) {
            if (shapeType == 12 && !isInline() || shapeType == 16 && !isInline()) {
                int top = textBounds.getY();
                // Mirrors the horizontal case: for rotations 6 to 8 the horizontal offset is
                // swapped into paddingTop and the result is subtracted.
                if (rotation == 6 || rotation == 7 || rotation == 8) {
                    int temp = paddingTop;
                    paddingTop = paddingLeft;
                    top -= getScaledTopPadding();
                    paddingTop = temp;
                } else {
                    top += getScaledTopPadding();
                }
                textBounds.setY(top < padding ? padding : top);
                if (textBounds.getBottom() + padding > container.getHeight()) {
                    textBounds.setY(container.getHeight() - padding - textBounds.getHeight());
                }
            } else if (shapeType == 8 && !isInline() || shapeType == 9 && !isInline() || shapeType == 13 && !isInline()) {
                int top = textBounds.getY();
                if (getParentRef() instanceof AxisSettings && shapeType == 9) {
                    AxisSettings object = (AxisSettings) getParentRef();
                    // For an axis parent the vertical rules differ from the horizontal ones: tick
                    // count 1 or 2 always subtracts, while 0 or 3 swaps in the horizontal offset
                    // and subtracts only when enabled.
                    if (object.getTickCount() == 1 || object.getTickCount() == 2) {
                        top -= getScaledTopPadding();
                    } else if (object.getTickCount() == 0 || object.getTickCount() == 3) {
                        int temp = paddingTop;
                        paddingTop = paddingLeft;
                        if (!object.enabled) {
                            top += getScaledTopPadding();
                        } else {
                            top -= getScaledTopPadding();
                        }
                        paddingTop = temp;
                    } else {
                        top += getScaledTopPadding();
                    }
                } else {
                    top += getScaledTopPadding();
                }
                textBounds.setY(top < padding ? padding : top);
                if (textBounds.getBottom() + padding > container.getHeight()) {
                    textBounds.setY(container.getHeight() - padding - textBounds.getHeight());
                }
            } else if (shapeType == 1) {
                // do not update
            } else if (shapeType == 10) {
                textBounds.setY(getScaledTopPadding());
                textBounds.setY(textBounds.getY() + padding);
            } else {
                textBounds.setY(getScaledTopPadding());
            }
        }
    }

    // Returns the text bounds scaled to a 4000-unit coordinate system
    FrameBounds computeBounds() {
        // calculating text bounds
        updateBounds();
        // recalculating bounds to text box coordinate system
        FrameBounds bounds = new FrameBounds(textBounds.getX(), textBounds.getY(), textBounds.getWidth(), textBounds.getHeight());
        // Works on a copy, so textBounds keeps its container coordinates; the margin is removed
        // only when a coordinate exceeds it, so a value of 50 with a margin of 50 stays 50.
        int padding = Arranger.margin;

        // remove padding
        if (bounds.getX() > padding)
            bounds.setX(bounds.getX() - padding);
        if (bounds.getY() > padding)
            bounds.setY(bounds.getY() - padding);

        // Scales against the full inner container size and a fixed 4000, unlike
        // computeInnerBounds, which uses getInnerWidth/getInnerHeight and getScaleBase.
        int height = container.getHeight() - 2 * padding;
        int width = container.getWidth() - 2 * padding;
        int rotation = 14;
        if (shapeType == 12) {
            ChildNode parent = getParentRef() instanceof ChildNode ? (ChildNode) getParentRef() : ((ContainerWrapper) getParentRef()).getContent().getNode();
            rotation = parent.getRotation();
        }
        // scale left and top positions
        int x = bounds.getX();
        // x is saved before setX because type 12 at rotation 6 swaps the axes: x 100 and y 50 with
        // width 800 and height 400 give new x 4000*50/400 = 500 and new y 4000*100/800 = 500.
        if (shapeType == 12 && rotation == 6) {
            bounds.setX(Geometry.round(((double) 4000 * bounds.getY()) / height));
        } else {
            bounds.setX(Geometry.round(((double) 4000 * bounds.getX()) / width));
        }
        // For type 12 at rotation 6, the new Y is scaled from the X offset against the width.
        if (shapeType == 12 && rotation == 6) {
            bounds.setY(Geometry.round(((double) 4000 * x) / width));
        } else {
            bounds.setY(Geometry.round(((double) 4000 * bounds.getY()) / height));
        }
        // scale width and height
        bounds.setWidth(Geometry.round(((double) 4000 * bounds.getWidth()) / width));
        bounds.setHeight(Geometry.round(((double) 4000 * bounds.getHeight()) / height));
        return bounds;
    }

    /**
     * Scales defaultBounds, the position before offsets, into the frame's own units; for
     * non-inline types other than 1, 8 and 10 the divisors are explicitWidth and explicitHeight.
     */
    FrameBounds computeInnerBounds() {
        FrameBounds bounds = new FrameBounds(defaultBounds.getX(), defaultBounds.getY(), defaultBounds.getWidth(), defaultBounds.getHeight());
        int padding = Arranger.margin;

        // remove padding
        if (bounds.getX() > padding)
            bounds.setX(bounds.getX() - padding);
        if (bounds.getY() > padding)
            bounds.setY(bounds.getY() - padding);

        // recalculate positions
        bounds.setX(Geometry.round(((double) getScaleBase() * bounds.getX()) / getInnerWidth()));
        bounds.setY(Geometry.round(((double) getScaleBase() * bounds.getY()) / getInnerHeight()));
        // scale width and height
        bounds.setWidth(Geometry.round(((double) getScaleBase() * bounds.getWidth()) / getInnerWidth()));
        bounds.setHeight(Geometry.round(((double) getScaleBase() * bounds.getHeight()) / getInnerHeight()));
        return bounds;
    }

    @Override
    public ColorTarget getColorTarget() {
        return textBox;
    }

    /**
     * @return the container
     */
    Slide getContainer() {
        return container;
    }

    /**
     * The first call creates and caches the font and resets the colour scheme. Every call returns
     * a new Font at 0.7 of the size while superscript or subscript is set (10 becomes 7), and the
     * cached font is left unchanged.
     */
    @Override
    public Font getDisplayFont() {
        if (font == null) {
            if (shapeType == 0) {
                font = Geometry.createFont("Arial", 10, 0);
                setColorScheme(Color.getDefault());
            } else {
                font = Geometry.toFont(container.getFontInfo());
                setColorScheme(container.getTextColor());
            }
        }
        if (getLineFormat().isSuperscript() || getLineFormat().isSubscript())
            return new Font(font.getName(), font.getSize() * 0.7f, font.getStyle());
        return font;
    }

    @Override
    public void setLeft(int offset) {
        // Stores the width in scale units and marks the position as set, which turns on the 4000
        // cap in getLeft and the type 10 resize in updateBounds.
        this.left = offset;
        positionUnset = false;
    }

    @Override
    public void setAutoSize(boolean autoSize) {
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public boolean isHorizontalAuto() {
        return horizontalAuto;
    }

    @Override
    public int getLeft() {
        // For types 1 and 10 with a set position, the width is capped so offset plus width stays
        // at 4000: left 3500 with offset 800 returns 3200.
        if (shapeType == 1 || shapeType == 10) {
            if (!isPositionUnset() && left + getPaddingLeft() > 4000)
                return 4000 - getPaddingLeft();
            return left;
        }
        return this.left;
    }

    @Override
    public LineStyle getLineFormat() {
        return lineProps;
    }

    /**
     * @return the parentRef
     */
    Object getParentRef() {
        return parentRef;
    }

    /**
     * @return the inline
     */
    public boolean isInline() {
        return inline;
    }

    /**
     * @return the textBox
     */
    TextBox getTextBox() {
        return textBox;
    }

    @Override
    public int getTop() {
        // Applies the getLeft cap against the vertical offset.
        if (shapeType == 1 || shapeType == 10) {
            if (!isPositionUnset() && top + getPaddingTop() > 4000)
                return 4000 - getPaddingTop();
            return top;
        }
        return this.top;
    }

    @Override
    public boolean isPositionUnset() {
        return this.positionUnset;
    }

    ParagraphList getParagraphs() {
        return paragraphs;
    }

    DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Creates the font lazily and resets the colour scheme just as getDisplayFont does, but with
     * no superscript or subscript scaling.
     */
    Font getFont() {
        if (font == null) {
            if (shapeType == 0) {
                font = Geometry.createFont("Arial", 10, 0);
                setColorScheme(Color.getDefault());
            } else {
                font = Geometry.toFont(container.getFontInfo());
                setColorScheme(container.getTextColor());
            }
        }
        return font;
    }

    /**
     * @return the horizontal offset
     */
    public int getPaddingLeft() {
        // Negative offsets read as 0 for types 1 and 10; other types, and getRawBounds, see the
        // raw value.
        if ((shapeType == 1 || shapeType == 10) && paddingLeft < 0)
            return 0;
        return this.paddingLeft;
    }

    /**
     * @return the vertical offset
     */
    public int getPaddingTop() {
        if ((shapeType == 1 || shapeType == 10) && paddingTop < 0)
            return 0;
        return this.paddingTop;
    }

    /**
     * Packs the raw offsets and size as x, y, width and height, bypassing the clamps and caps in
     * the getters.
     */
    public FrameBounds getRawBounds() {
        return new FrameBounds(paddingLeft, paddingTop, left, top);
    }

    @Override
    public Color getColorScheme() {
        return colorScheme;
    }

    public boolean isVerticalAuto() {
        return verticalAuto;
    }

    @Override
    public void setColorScheme(Color color) {
        this.colorScheme = color;
    }

    Size getScaledSize() {
        // Width comes from getLeft and height from getScaledTop, both in container pixels.
        return new Size(getScaledWidth(), getScaledTop());
    }

    @Override
    public void setTop(int offset) {
        this.top = offset;
        positionUnset = false;
    }

    void replaceFont(Font font) {
        this.font = font;
    }

    @Override
    public void setInline(boolean inline) {
        this.inline = inline;
    }

    @Override
    public void setPaddingLeft(int offset) {
        // Setting an offset turns off horizontal auto placement, so updateBounds applies it.
        this.paddingLeft = offset;
        horizontalAuto = false;
    }

    @Override
    public void setHorizontalAuto(boolean flag) {
        this.horizontalAuto = flag;
    }

    @Override
    public void release() {
        // Disposes the owned font and text box before unregistering from ShapeCache.
        dispose(true);
        ShapeCache.unregister(this);
    }

    @Override
    public void setPaddingTop(int offset) {
        this.paddingTop = offset;
        verticalAuto = false;
    }

    @Override
    public void setVerticalAuto(boolean flag) {
        this.verticalAuto = flag;
    }

    protected void dispose(boolean disposing) {
        // The disposed flag makes repeat calls do nothing; with disposing false, as from finalize,
        // only the flag is set and the font and text box are left alone.
        if (!disposed) {
            if (disposing) {
                // Release managed resources
                if (font != null) {
                    font.dispose();
                }
                if (textBox != null)
                    textBox.dispose();
            }
            disposed = true;
        }
    }

    @Override
    public TextParagraph getTextParagraph() {
        return paragraphs;
    }

    @Override
    public void setPositionUnset(boolean flag) {
        this.positionUnset = flag;
    }

    int getScaledWidth() {
        return Geometry.round(((float) getLeft() * (float) getInnerWidth()) / getScaleBase());
    }

    float getFontScale() {
        // Font height from the container theme for the current font, which getFont creates if
        // needed.
        return Geometry.toFloat(getContainer().getTheme().getFonts().getHeight(getFont()));
    }

    boolean isEmpty() {
        // Calls updateBounds, so checking emptiness also refreshes textBounds; a zero or negative
        // width or height counts as empty.
        updateBounds();
        return textBounds.getWidth() <= 0 || textBounds.getHeight() <= 0;
    }

    @Override
    protected void finalize() {
        // Finalization passes false, so no font or text box is disposed from here.
        dispose(false);
    }

}
