/*
 * Holds one box of a rendered document: its position, size, rotation, mirroring, border, font,
 * text and child boxes. From these it derives two cached rectangles, the computed bounds used for
 * painting and the layout bounds, and paints itself. Both bounds builders switch on typeCode, and
 * for typeCode 30 also on subtypeCode. They mix the current rectangle with border width, text
 * measurement, rotation and PlacementHelper results, then widen for a document arrowhead. paint
 * first makes sure the computed bounds exist and may shift the box once. It then hands off to a
 * Painter method chosen by the document layer type, the type code or the subtype; typeCode 0
 * paints its child boxes instead.
 */
package app.render;

import app.render.common.draw.UnitConverter;
import app.render.common.util.MathUtil;
import app.render.core.graphics.geom.Bitmap;
import app.render.core.graphics.geom.Extent;
import app.render.core.graphics.geom.Font;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.Size;
import app.render.core.graphics.geom.TextMeasurer;
import app.render.core.graphics.geom.paint.GeometryState;
import app.render.core.graphics.geom.paint.Path;
import app.render.core.graphics.io.ByteStream;
import app.render.stream.convert.RectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bounds rectangle is built at most once, guarded by computedDone and layoutDone, and nothing
 * in this class sets either flag back to false. Changing size, rotation or border after the first
 * bounds call therefore does not change the cached rectangles. Some bounds cases also enlarge
 * width and height themselves, so reading the bounds can change the box.
 */
class LayoutBox implements Paintable {
    /**
     * Both mirror flags are read only by the layout offset rules for subtypes 34 and 35, together
     * with rotation and orientation.
     */
    private boolean mirrorVertical;
    private boolean mirrorHorizontal;
    private int lineIndex;
    private int paddingTop;
    private int paddingBottom;
    private int subtypeCode;
    /**
     * Allocated in the constructor, so it is never null; nothing else in this class reads or
     * writes it.
     */
    public Point2 paintRect;
    private DocumentHandle owner;
    public Point2 contentRect;
    private Document2 style;
    /**
     * paintShape's default branch paints custom geometry only when this list is non-null and has
     * at least one shape.
     */
    private ChildList childList;
    private int cellRow;
    private int cellColumn;
    private int rowSpan;
    /**
     * Set through setCanvas; render paints onto it, so it has to be set before render is called.
     */
    private Canvas canvas;
    private int columnSpan;
    /**
     * Created lazily by getTextMeasurer. Read it through that getter, because the field stays null
     * until the first measurement.
     */
    private TextMeasurer textMeasurer;
    private float strokeWidth;
    private float baselineShift;
    /**
     * width, height, positionX and positionY make up the box's current rectangle. Several bounds
     * cases and hasValidBounds add 1 or 2 to width or height when they are zero or very small.
     */
    private float width;
    private float height;
    private float positionX;
    private float positionY;
    /**
     * Used only when a subtype has no case of its own. Its render result replaces the bounds in
     * both builders, and paintShape calls Painter.paintCustomRenderer when it is set.
     */
    Renderer5 customRenderer;
    private boolean selected;
    private Rectangle savedBounds;
    boolean enabled = true;
    /**
     * Stored in degrees, normalized by setRotation to the range 0 to 360. Rotations 0 and 180 keep
     * the bounds axis-aligned in most cases.
     */
    private int rotation = 0;
    private LayoutHandler handler = null;
    /**
     * Created in the constructor, never null afterwards. Its width is added in whole or in half to
     * most bounds rectangles, and isEmpty decides whether a border counts at all.
     */
    private ScaleState borderInfo = null;
    private Font fill = PlacementHelper.DEFAULT_FONT;
    private Color color = Color.getDefault();
    private LineStyle margin = new LineStyle();
    private int drawLevel = 7;
    private int zOrder = 9;
    private int indentLevel = 0;
    private int lineStyle = 2;
    private LinkTarget linkTarget = null;
    /**
     * Starts as an empty rectangle. Only the connector subtypes 33 to 40 of computeComputedBounds
     * overwrite it, with a copy of their computed bounds, so later edits to computedBounds do not
     * reach it.
     */
    private Rectangle shapeBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    private Path annotation = null;
    private ImageSource imageSource = null;
    private TextContent textContent = null;
    /**
     * Starts empty rather than null. The text cases still check for null before measuring, because
     * setText accepts any value.
     */
    private String text = "";
    private ArrayList pendingItems = new ArrayList<>();
    private int columnCount;
    private List runs;
    private List items;
    private String label;
    private int repeatCount;
    /**
     * The layer-type painters run only when this flag is true and the document has layer info.
     * Otherwise paint goes by type code.
     */
    boolean forceCustomPaint;
    private double angle;
    public int scaleFactor;
    /**
     * Holds the children of a typeCode 0 box. paint casts every element to LayoutBox, so other
     * element types fail there.
     */
    public ArrayList childBoxes;
    /**
     * A floating box gets no arrowhead growth in expandForOverflow. Its line bounds also swap
     * width and height at rotations 90 and 270.
     */
    public boolean floating;
    /**
     * When true, paint renders embeddedContent to a bitmap instead of calling the child's own
     * paint, so embeddedContent must be non-null then.
     */
    public boolean embedded;
    public boolean hidden;
    public Layout embeddedContent;
    /**
     * Must be set before bounds are computed or the box is painted. expandForOverflow,
     * hasDocumentLayer and several getters read it without a null check.
     */
    public DocumentModel document;
    /**
     * The cached layout rectangle, only valid once layoutDone is true. Read it through
     * getLayoutBounds, which builds it on first use.
     */
    private Rectangle layoutBounds;
    /**
     * The cached paint rectangle, only valid once computedDone is true. getComputedBounds and
     * paint build it on first use.
     */
    private Rectangle computedBounds;
    private boolean layoutDone;
    private boolean computedDone;
    /**
     * Set by shiftToOrigin so that paint moves the box at most once, however often it runs with
     * adjustOrigin set.
     */
    private boolean originShifted;
    /**
     * The connector layout cases read its first one or two stops as adjust values in units of
     * 1/100000 of the box width or height.
     */
    private Gradient gradient;
    private boolean visible;
    /**
     * A fixed-size box keeps axis-aligned bounds at every rotation in type cases 2, 6 and 8. In
     * cases 2 and 6 it also skips border growth.
     */
    private boolean fixedSize;
    short styleFlags;
    boolean autoLayout;
    AnchorInfo anchor;
    /**
     * isRoundedShape reads its type together with the subtype code.
     */
    Metadata decoration;
    /**
     * Set only in the constructor, since there is no setter. It chooses the outer case in both
     * bounds builders and in paint.
     */
    private int typeCode;

    /**
     * Builds a box with no parent and the given type code.
     */
    public LayoutBox(int typeCode) {
        this(null, typeCode);
    }

    /**
     * Sets every field to its starting value. Both bounds caches start as zero rectangles with
     * their flags cleared, and visible starts false.
     */
    public LayoutBox(LayoutParent parent, int typeCode) {
        Point2.create();
        columnCount = 0;
        runs = new ArrayList<>();
        items = new ArrayList<>();
        label = "";
        repeatCount = 0;
        forceCustomPaint = false;
        angle = 0.0;
        scaleFactor = 1;
        childBoxes = new ArrayList<>();
        floating = false;
        embedded = false;
        hidden = false;
        embeddedContent = null;
        document = null;
        paintRect = Point2.create();
        contentRect = Point2.create();
        layoutBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
        computedBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
        layoutDone = false;
        gradient = null;
        visible = false;
        fixedSize = false;
        styleFlags = 0;
        autoLayout = true;
        anchor = null;
        decoration = null;
        this.typeCode = typeCode;
        layoutDone = false;
        // The handler and border state both take this box, so they are created last, once every
        // other field has its starting value.
        handler = new LayoutHandler(this);
        borderInfo = new ScaleState(this);
    }

    /**
     * Replaces width[0] and height[0] with the axis-aligned extent of a width by height box
     * rotated by rotation degrees. The arrays act as in/out values. The new width is |w·cos θ| +
     * |h·sin θ| and the new height is |w·sin θ| + |h·cos θ|. Example: 10 by 4 at 90 gives 4 by 10;
     * at 0 it stays 10 by 4.
     */
    private void computeRotatedBounds(int rotation, float[] width, float[] height) {
        double angle = MathUtil.toRadians(rotation);
        double a2 = MathUtil.toRadians(90 - rotation);
        float rw = (float) (width[0] * Math.sin(angle));
        float w1 = (float) (width[0] * Math.cos(angle));
        float h1 = (float) (height[0] * Math.cos(a2));
        float h2 = (float) (height[0] * Math.sin(a2));
        width[0] = Math.abs(w1) + Math.abs(h1);
        height[0] = Math.abs(rw) + Math.abs(h2);
    }

    /**
     * Mutates and returns the given rectangle. When the document's markers have an arrowhead, the
     * rectangle grows by the arrowhead's projected reach plus its full thickness. The reach is the
     * arrowhead length times √2, along its angle minus the document offset. Example: length 10,
     * direction 0, thickness 2 gives width +16.14 and height +2. At direction 180 the x also moves
     * left by 14.14 so the tip stays inside.
     */
    private Rectangle expandForOverflow(Rectangle re) {
        Arrowhead arrowhead = document.getMarkers().getArrowhead();
        if (arrowhead != null) {
            double length = arrowhead.getLength() * Math.sqrt(2.0);
            double direction = arrowhead.getAngle() - document.getOffset();
            float dx = (float) (Math.cos(MathUtil.toRadians(direction)) * length);
            float dy = (float) (length * Math.sin(MathUtil.toRadians(direction)));
            float halfStroke = (float) arrowhead.getThickness() / 2.0F;
            // A floating box gets nothing added, although the arrowhead is still looked up.
            if (!floating) {
                re.setWidth(re.getWidth() + Math.abs(dx) + halfStroke * 2.0F);
                re.setHeight(re.getHeight() + Math.abs(dy) + halfStroke * 2.0F);
                if (dx < 0.0F) {
                    re.setX(re.getX() + dx);
                }
                if (dy < 0.0F) {
                    re.setY(re.getY() + dy);
                }
            }
        }
        return re;
    }

    /**
     * Returns the input rectangle itself when the border is empty. Otherwise it returns a copy
     * inflated by the full border width when that width is at most 1, and by half of it when
     * larger. Example: a border of 0.5 inflates by 0.5, and a border of 4 inflates by 2.
     */
    private Rectangle insetByBorder(Rectangle re) {
        if (getBorderInfo().isEmpty()) {
            return re;
        }
        Rectangle re2 = new Rectangle(re.getX(), re.getY(), re.getWidth(), re.getHeight());
        if (borderInfo.getWidth() <= 1.0F) {
            re2.inflate(borderInfo.getWidth(), borderInfo.getWidth());
        } else {
            re2.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
        }
        return re2;
    }

    /**
     * Builds the rectangle the box covers when painted. It starts from a copy of the current
     * bounds, so cases can edit it without moving the box. Several subtype cases also grow the
     * box's own width and height. It sets computedDone; the layout bounds have their own flag.
     */
    private void computeComputedBounds() {
        Rectangle bounds = getCurrentBounds();
        computedBounds = new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        switch (getTypeCode()) {
            case 0:
                // Only width and height grow here, by the full border width, so x and y stay at
                // the box position.
                computedBounds.setWidth(computedBounds.getWidth() + borderInfo.getWidth());
                computedBounds.setHeight(computedBounds.getHeight() + borderInfo.getWidth());
                break;
            case 1:
                computedBounds = PlacementHelper.lineBounds(this);
                break;
            case 2:
            case 6:
                // At rotation 0 or 180, or when the size is fixed, the bounds stay axis-aligned.
                // Only non-fixed boxes get border growth. Any other rotation replaces the bounds
                // with the rotated shape plus half a unit on each side.
                if (getRotation() == 0 || getRotation() == 180 || isFixedSize()) {
                    if (!isFixedSize()) {
                        computedBounds = insetByBorder(computedBounds);
                    }
                    break;
                }
                // Built from a fresh current rectangle, not from the copy above.
                computedBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                computedBounds.inflate(0.5F, 0.5F);
                break;
            case 3:
                computedBounds = insetByBorder(computedBounds);
                break;
            case 7:
            case 18:
            case 20:
                computedBounds.inflate(0.5F, 0.5F);
                break;
            case 8:
                // Rotated shape only for a non-fixed box at a rotation other than 0 or 180. The
                // full border width is then added whenever a border exists.
                if (getRotation() != 0 && getRotation() != 180 && !isFixedSize()) {
                    computedBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                }
                if (!getBorderInfo().isEmpty()) {
                    computedBounds.inflate(borderInfo.getWidth(), borderInfo.getWidth());
                }
                break;
            case 11:
            case 12: {
                // extraW holds the border width already added, so the text check below compares
                // against the grown width.
                float extraW = 0.0F;
                if (!getBorderInfo().isEmpty()) {
                    extraW = borderInfo.getWidth();
                    computedBounds.inflate(borderInfo.getWidth(), borderInfo.getWidth());
                }
                // The text is measured in an area at least as big as the letter "a": width is the
                // larger of box width + 1 and that letter's width, height the larger of box height
                // − 10 and its height. The bounds grow when text width + 16 is more than width +
                // extraW. Example: text width 100, box width 80, no border gives 116 > 80, so the
                // width grows by 36.
                if (getText() != null && !"".equals(getText())) {
                    float cmpw = getWidth() + 1.0F;
                    Extent e1 = getTextMeasurer().measure("a", getFill());
                    float minWidth = cmpw < e1.getWidth() ? e1.getWidth() : cmpw;
                    float cmph = getHeight() - 10.0F;
                    float minHeight = cmph <= e1.getHeight() ? e1.getHeight() : cmph;
                    Extent r2 = new Extent(minWidth, minHeight);
                    Extent e2 = getTextMeasurer().measure(getText(), getFill(), r2);
                    if (e2.getWidth() + 5.0F + 10.0F + 1.0F > getWidth() + extraW) {
                        float w = e2.getWidth() + 5.0F + 10.0F + 1.0F - (getWidth() + extraW);
                        computedBounds.setWidth(computedBounds.getWidth() + w);
                    }
                }
                break;
            }
            case 19:
                // Text wider than the box minus 8 widens the bounds by the excess. The top then
                // moves up by half the font size and the height grows by the same amount, so the
                // bottom edge stays put. Example: a font size of 12 moves y up by 6 and adds 6 to
                // the height.
                if (getText() != null && !"".equals(getText())) {
                    float textWidth = getTextMeasurer().measure(getText(), getFill()).getWidth() + 8.0F;
                    if (textWidth > getWidth()) {
                        computedBounds.setWidth(computedBounds.getWidth() + (textWidth - getWidth()));
                    }
                    float lineHeight = getFill().getSize() * 1;
                    float halfLine = lineHeight / 2.0F;
                    computedBounds.setY(computedBounds.getY() - halfLine);
                    computedBounds.setHeight(computedBounds.getHeight() + halfLine);
                }
                computedBounds.inflate(0.5F, 0.5F);
                break;
            case 24:
                if (!getBorderInfo().isEmpty()) {
                    computedBounds.inflate(borderInfo.getWidth(), borderInfo.getWidth());
                }
                break;
            case 25:
                computedBounds = PlacementHelper.textFrameBounds(this, false);
                break;
            case 30:
                switch (getSubtypeCode()) {
                    case 0:
                        // A zero width or height becomes 1 in both the bounds and the box itself,
                        // so later reads see a non-zero size. The bounds then inflate by half the
                        // border. With a border of at most 1, y moves down by half the border.
                        // Example: border 1 inflates by 0.5 and adds 0.5 to y.
                        if (getWidth() == 0.0F) {
                            computedBounds.setWidth(computedBounds.getWidth() + 1.0F);
                            width += 1.0F;
                        }
                        if (getHeight() == 0.0F) {
                            computedBounds.setHeight(computedBounds.getHeight() + 1.0F);
                            height += 1.0F;
                        }
                        computedBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        if (borderInfo.getWidth() <= 1.0F) {
                            computedBounds.setY(computedBounds.getY() + borderInfo.getWidth() / 2.0F);
                        }
                        break;
                    case 2:
                    case 2061:
                    case 2064:
                        // Any rotation except 0 and 180 uses the rotated shape. Half the border is
                        // then added in every case.
                        if (getRotation() > 0 && getRotation() != 180) {
                            computedBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                        }
                        computedBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        break;
                    case 13:
                    case 66:
                    case 67:
                    case 68:
                        computedBounds = PlacementHelper.blockArrowBounds(this);
                        break;
                    case 19:
                        if (!getBorderInfo().isEmpty()) {
                            computedBounds.inflate(Geometry.toFloat(borderInfo.getWidth() / 2.0F),
                                    Geometry.toFloat(borderInfo.getWidth() / 2.0F));
                        }
                        break;
                    case 20:
                        computedBounds = PlacementHelper.lineBounds(this);
                        // For a floating box at 90 or 270 the line bounds swap width and height.
                        if (floating && (getRotation() == 90 || getRotation() == 270)) {
                            float c = computedBounds.getHeight();
                            float r = computedBounds.getWidth();
                            computedBounds.setWidth(c);
                            computedBounds.setHeight(r);
                        }
                        break;
                    case 32:
                        computedBounds = PlacementHelper.lineBounds(this);
                        // Same swap as subtype 20, but it also needs a border width of at most 1.
                        if (floating && getBorderInfo().getWidth() <= 1.0F
                                && (getRotation() == 90 || getRotation() == 270)) {
                            float c = computedBounds.getHeight();
                            float r = computedBounds.getWidth();
                            computedBounds.setWidth(c);
                            computedBounds.setHeight(r);
                        }
                        break;
                    case 33:
                    case 36:
                        // A rotation above 0 selects the rotated connector bounds, otherwise the
                        // bent ones. The result is also copied into shapeBounds.
                        computedBounds = getRotation() > 0 ? PlacementHelper.rotatedConnectorBounds(this)
                                : PlacementHelper.bentConnectorBounds(this);
                        shapeBounds = Geometry.copy(computedBounds);
                        break;
                    case 34: {
                        // Widths and heights of 1 or less grow by 1 on both the bounds and the
                        // box. This happens before bentConnectorBounds reads the box, so the
                        // helper sees the enlarged size.
                        if (getWidth() <= 1.0F) {
                            computedBounds.setWidth(computedBounds.getWidth() + 1.0F);
                            width += 1.0F;
                        }
                        if (getHeight() <= 1.0F) {
                            computedBounds.setHeight(computedBounds.getHeight() + 1.0F);
                            height += 1.0F;
                        }
                        Rectangle band = PlacementHelper.bentConnectorBounds(this);
                        float[] bandWidth = {band.getWidth()};
                        float[] bandHeight = {band.getHeight()};
                        // The band's size is replaced by its rotated extent, while its x and y are
                        // kept as the new origin.
                        computeRotatedBounds(getRotation(), bandWidth, bandHeight);
                        computedBounds = new Rectangle(band.getX(), band.getY(), bandWidth[0], bandHeight[0]);
                        shapeBounds = Geometry.copy(computedBounds);
                        break;
                    }
                    case 35: {
                        Rectangle band = PlacementHelper.longBentConnectorBounds(this);
                        float[] bandWidth = {band.getWidth()};
                        float[] bandHeight = {band.getHeight()};
                        computeRotatedBounds(getRotation(), bandWidth, bandHeight);
                        computedBounds = new Rectangle(band.getX(), band.getY(), bandWidth[0], bandHeight[0]);
                        shapeBounds = Geometry.copy(computedBounds);
                        break;
                    }
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        // Sizes of 1 or less grow by 2 on both the bounds and the box. The
                        // connector helper below replaces the bounds anyway, but it reads the
                        // enlarged box.
                        if (getWidth() <= 1.0F) {
                            computedBounds.setWidth(computedBounds.getWidth() + 2.0F);
                            width += 2.0F;
                        }
                        if (getHeight() <= 1.0F) {
                            computedBounds.setHeight(computedBounds.getHeight() + 2.0F);
                            height += 2.0F;
                        }
                        computedBounds = getRotation() > 0 && getRotation() != 180
                                ? PlacementHelper.rotatedConnectorBounds(this)
                                : PlacementHelper.curvedConnectorBounds(this);
                        shapeBounds = Geometry.copy(computedBounds);
                        break;
                    case 41:
                    case 47: {
                        // The helper returns a list whose first element is the rectangle; any
                        // other elements are not used here.
                        ArrayList list = PlacementHelper.calloutBounds(this);
                        computedBounds = (Rectangle) list.get(0);
                        break;
                    }
                    case 42:
                    case 48:
                        computedBounds = PlacementHelper.lineCalloutBounds(this);
                        break;
                    case 44:
                    case 50:
                        computedBounds = PlacementHelper.accentCalloutBounds(this);
                        break;
                    case 45:
                    case 51:
                        computedBounds = PlacementHelper.borderCalloutBounds(this);
                        break;
                    case 61:
                    case 62:
                    case 63:
                        computedBounds = PlacementHelper.wedgeCalloutBounds(this, false);
                        break;
                    case 87:
                        if (getRotation() != 0 && getRotation() != 180) {
                            computedBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                        }
                        break;
                    case 106:
                        computedBounds = PlacementHelper.cloudCalloutBounds(this);
                        break;
                    case 178:
                    case 180: {
                        ArrayList list = PlacementHelper.verticalCalloutBounds(this);
                        computedBounds = (Rectangle) list.get(0);
                        break;
                    }
                    case 179:
                    case 181:
                        computedBounds = PlacementHelper.verticalAccentCalloutBounds(this);
                        break;
                    // A custom renderer's result replaces the copy, and either rectangle then gets
                    // border growth through insetByBorder.
                    default: {
                        if (this.customRenderer != null) {
                            computedBounds = RectConverter.toRectangle(this.customRenderer.render(getCurrentBounds(), true, false));
                        }
                        computedBounds = insetByBorder(computedBounds);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Every type and subtype path reaches this point, so the arrowhead growth always applies.
        // Only then is the cache marked as built.
        computedBounds = expandForOverflow(computedBounds);
        computedDone = true;
    }

    /**
     * Same type and subtype split as computeComputedBounds, with its own per-case rules. It writes
     * layoutBounds and sets layoutDone, which only the layout bounds use.
     */
    private void computeLayoutBounds() {
        Rectangle bounds = getCurrentBounds();
        layoutBounds = new Rectangle(bounds.getX(), bounds.getY(),
                bounds.getWidth(), bounds.getHeight());
        switch (getTypeCode()) {
            case 0:
                // Built anew from three separate current-bounds copies; width and height grow by
                // the full border width, and x and y are unchanged.
                layoutBounds = new Rectangle(getCurrentBounds().getX(), getCurrentBounds().getY(),
                        getCurrentBounds().getWidth() + borderInfo.getWidth(),
                        getCurrentBounds().getHeight() + borderInfo.getWidth());
                break;
            case 1:
                layoutBounds = PlacementHelper.lineBounds(this);
                break;
            case 2:
            case 6:
                // Types 2 and 6 always use PlacementHelper.borderedBounds here, whatever the
                // rotation or fixed size.
                layoutBounds = PlacementHelper.borderedBounds(this);
                break;
            case 3:
                layoutBounds = insetByBorder(layoutBounds);
                break;
            case 7:
            case 18:
            case 20:
                layoutBounds.inflate(0.5F, 0.5F);
                break;
            case 8:
            case 24:
                // Type 24 shares type 8's rule in this builder, so a rotated non-fixed type 24 box
                // also takes the rotated shape.
                if (getRotation() != 0 && getRotation() != 180 && !isFixedSize()) {
                    layoutBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                }
                if (!getBorderInfo().isEmpty()) {
                    layoutBounds.inflate(borderInfo.getWidth(), borderInfo.getWidth());
                }
                break;
            case 11:
            case 12: {
                float extraW = 0.0F;
                if (!getBorderInfo().isEmpty()) {
                    extraW = borderInfo.getWidth();
                    layoutBounds.inflate(borderInfo.getWidth(), borderInfo.getWidth());
                }
                if (getText() != null && !"".equals(getText())) {
                    float cmpw = getWidth() + 1.0F;
                    Extent e1 = getTextMeasurer().measure("a", getFill());
                    float minWidth = cmpw < e1.getWidth() ? e1.getWidth() : cmpw;
                    float cmph = getHeight() - 10.0F;
                    float minHeight = cmph <= e1.getHeight() ? e1.getHeight() : cmph;
                    Extent r2 = new Extent(minWidth, minHeight);
                    Extent e2 = getTextMeasurer().measure(getText(), getFill(), r2);
                    if (e2.getWidth() + 5.0F + 10.0F + 1.0F > getWidth() + extraW) {
                        float w = e2.getWidth() + 5.0F + 10.0F + 1.0F - (getWidth() + extraW);
                        layoutBounds.setWidth(layoutBounds.getWidth() + w);
                    }
                }
                break;
            }
            case 19:
                if (getText() != null && !"".equals(getText())) {
                    float textWidth = getTextMeasurer().measure(getText(), getFill()).getWidth() + 8.0F;
                    if (textWidth > getWidth()) {
                        layoutBounds.setWidth(layoutBounds.getWidth() + (textWidth - getWidth()));
                    }
                    float lineHeight = getFill().getSize() * 1;
                    float halfLine = lineHeight / 2.0F;
                    layoutBounds.setY(layoutBounds.getY() - halfLine);
                    layoutBounds.setHeight(layoutBounds.getHeight() + halfLine);
                }
                layoutBounds.inflate(0.5F, 0.5F);
                break;
            case 25:
                layoutBounds = PlacementHelper.textFrameBounds(this, true);
                break;
            case 30:
                switch (getSubtypeCode()) {
                    case 0:
                        if (getWidth() == 0.0F) {
                            layoutBounds.setWidth(layoutBounds.getWidth() + 1.0F);
                            width += 1.0F;
                        }
                        if (getHeight() == 0.0F) {
                            layoutBounds.setHeight(layoutBounds.getHeight() + 1.0F);
                            height += 1.0F;
                        }
                        // Half the border is added only when the border is wider than 1 or a side
                        // is exactly 1. Example: a zero width becomes 1 above, so a border of 0.6
                        // inflates by 0.3.
                        if (borderInfo.getWidth() > 1.0F || layoutBounds.getWidth() == 1.0F
                                || layoutBounds.getHeight() == 1.0F) {
                            layoutBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        }
                        break;
                    case 2:
                    // Subtype 2064 has no case in this builder, so here it takes the default
                    // branch.
                    case 2061:
                        if (getRotation() > 0 && getRotation() != 180) {
                            layoutBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                        }
                        layoutBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        break;
                    case 13:
                    case 66:
                    case 67:
                    case 68:
                        layoutBounds = PlacementHelper.blockArrowBounds(this);
                        break;
                    case 20:
                    case 32:
                        layoutBounds = PlacementHelper.lineBounds(this);
                        if (floating && (getRotation() == 90 || getRotation() == 270)) {
                            float c = layoutBounds.getHeight();
                            float r = layoutBounds.getWidth();
                            layoutBounds.setWidth(c);
                            layoutBounds.setHeight(r);
                        }
                        break;
                    case 33:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        // The connector subtypes all use bordered bounds for layout rather than
                        // their connector helpers.
                        layoutBounds = PlacementHelper.borderedBounds(this);
                        break;
                    // The band's rotated size is kept, but the origin becomes the box position
                    // plus an offset. The offset is chosen by orientation, mirroring, rotation and
                    // the first gradient stop.
                    case 34: {
                        Rectangle band = PlacementHelper.bentConnectorBounds(this);
                        float[] bandWidth = {band.getWidth()};
                        float[] bandHeight = {band.getHeight()};
                        computeRotatedBounds(getRotation(), bandWidth, bandHeight);
                        float offsetX = 0.0F;
                        float offsetY = 0.0F;
                        if (getGradient() != null) {
                            // position = adjust / 100000 × width. Example: no mirroring, rotation
                            // 0, adjust −50000, width 40 gives position −20. The last branch then
                            // sets offsetX to −20, so the bounds start 20 units left of the box.
                            long adjust = UnitConverter.toLong(getGradient().stops.get(0));
                            // adjust values are in 1/100000 of the box width
                            float position = adjust / 100000.0F * getWidth();
                            if (isVerticalOrientation()) {
                                if (isMirrorHorizontal()) {
                                    if (270 != getRotation()) {
                                        // Example for these width-minus-position rules: adjust
                                        // 150000 and width 40 give position 60, so the offset is
                                        // 40 − 60 = −20.
                                        if (0L <= adjust && 100000L < adjust) {
                                            offsetY = getWidth() - position;
                                        }
                                    } else if (0L > adjust) {
                                        offsetY = position;
                                    }
                                } else if (!isMirrorVertical()) {
                                    if (270 == getRotation()) {
                                        if (0L > adjust) {
                                            offsetY = position;
                                        } else if (100000L < adjust) {
                                            offsetY = getWidth() - position;
                                        }
                                    } else if (adjust <= 0L) {
                                        offsetY = position;
                                    }
                                } else if (270 == getRotation()) {
                                    if (0L == adjust) {
                                        offsetX = -PlacementHelper.borderExtent(borderInfo, false).getWidth() / 2.0F;
                                    } else if (0L <= adjust && 100000L < adjust) {
                                        offsetY = getWidth() - position;
                                    }
                                } else if (0L > adjust) {
                                    offsetY = position;
                                }
                            } else if (isMirrorHorizontal()) {
                                if (180 == getRotation()) {
                                    if (0L > adjust) {
                                        offsetX = position;
                                    }
                                } else if (0L <= adjust && 100000L < adjust) {
                                    offsetX = getWidth() - position;
                                }
                            } else if (isMirrorVertical()) {
                                if (180 == getRotation()) {
                                    if (100000L == adjust) {
                                        offsetX = -PlacementHelper.borderExtent(borderInfo, false).getWidth() / 2.0F;
                                    } else if (100000L < adjust) {
                                        offsetX = getWidth() - position;
                                    }
                                } else if (0L > adjust) {
                                    offsetX = position;
                                } else if (100000L < adjust) {
                                    offsetX = getWidth() - position;
                                }
                            } else if (180 != getRotation()) {
                                if (0L > adjust) {
                                    offsetX = position;
                                }
                            } else if (0L <= adjust && 100000L < adjust) {
                                offsetX = getWidth() - position;
                            }
                        }
                        // Unlike the computed bounds for subtype 34, the band's own x and y are
                        // not used; only its rotated size is.
                        layoutBounds = new Rectangle(getPositionX() + offsetX, getPositionY() + offsetY,
                                bandWidth[0], bandHeight[0]);
                        break;
                    }
                    case 35: {
                        // Same band handling as subtype 34, but with two gradient stops. scaledX =
                        // width × adjustX / 100000, and offsetY starts as height × adjustY /
                        // 100000. The branches below then keep, swap or zero the two values.
                        // Without a gradient both offsets are 0.
                        Rectangle band = PlacementHelper.longBentConnectorBounds(this);
                        float[] bandWidth = {band.getWidth()};
                        float[] bandHeight = {band.getHeight()};
                        computeRotatedBounds(getRotation(), bandWidth, bandHeight);
                        float offsetX;
                        float offsetY;
                        if (getGradient() != null) {
                            long adjustX = UnitConverter.toLong(getGradient().stops.get(0));
                            long adjustY = UnitConverter.toLong(getGradient().stops.get(1));
                            float scaledX = getWidth() * (adjustX / 100000.0F);
                            offsetY = getHeight() * (adjustY / 100000.0F);
                            // Example: not vertical, no mirroring, rotation 0, adjustX −20000,
                            // adjustY −30000, width 50, height 100. Then scaledX is −10 and
                            // offsetY −30. Both adjusts are negative, so offsetX becomes −10 and
                            // offsetY stays −30.
                            if (isVerticalOrientation()) {
                                if (!isMirrorHorizontal() || !isMirrorVertical()) {
                                    if (isMirrorHorizontal()) {
                                        if (270 != getRotation()) {
                                            offsetX = 0.0F;
                                            offsetY = 0.0F;
                                        } else if (0L <= adjustX || 0L <= adjustY) {
                                            if (0L > adjustX && 0L < adjustY) {
                                                offsetY = scaledX;
                                                offsetX = 0.0F;
                                            } else if (0L < adjustX && 0L > adjustY) {
                                                offsetX = offsetY;
                                                offsetY = 0.0F;
                                            } else if (0L >= adjustX || 0L >= adjustY) {
                                                offsetX = scaledX;
                                            } else {
                                                offsetX = 0.0F;
                                                offsetY = 0.0F;
                                            }
                                        } else {
                                            offsetX = offsetY;
                                            offsetY = scaledX;
                                        }
                                    } else if (!isMirrorVertical()) {
                                        if (270 == getRotation()) {
                                            if (0L > adjustY) {
                                                offsetX = offsetY;
                                            } else {
                                                offsetX = 0.0F;
                                            }
                                            offsetY = 0.0F;
                                        } else if (0L > adjustX) {
                                            offsetY = scaledX;
                                            offsetX = 0.0F;
                                        } else {
                                            offsetX = 0.0F;
                                            offsetY = 0.0F;
                                        }
                                    } else if (270 != getRotation()) {
                                        if (0L > adjustX && 0L > adjustY) {
                                            offsetX = offsetY;
                                            offsetY = scaledX;
                                        } else if (0L > adjustX && 0L < adjustY) {
                                            offsetY = scaledX;
                                            offsetX = 0.0F;
                                        } else if (0L < adjustX && 0L > adjustY) {
                                            offsetX = offsetY;
                                            offsetY = 0.0F;
                                        } else if (0L >= adjustX || 0L >= adjustY) {
                                            offsetX = scaledX;
                                        } else {
                                            offsetX = 0.0F;
                                            offsetY = 0.0F;
                                        }
                                    } else {
                                        offsetX = 0.0F;
                                        offsetY = 0.0F;
                                    }
                                } else if (270 == getRotation()) {
                                    if (0L > adjustX) {
                                        offsetY = scaledX;
                                        offsetX = 0.0F;
                                    } else {
                                        offsetX = 0.0F;
                                        offsetY = 0.0F;
                                    }
                                } else if (0L >= adjustY) {
                                    offsetX = offsetY;
                                    offsetY = 0.0F;
                                } else {
                                    offsetX = 0.0F;
                                    offsetY = 0.0F;
                                }
                            } else if (isMirrorHorizontal() && isMirrorVertical()) {
                                if (180 != getRotation()) {
                                    offsetY = 0.0F;
                                    offsetX = 0.0F;
                                } else if (0L > adjustX && 0L > adjustY) {
                                    offsetX = scaledX;
                                } else if (0L <= adjustX || 0L >= adjustY) {
                                    offsetY = 0.0F;
                                    offsetX = 0.0F;
                                } else {
                                    offsetX = scaledX;
                                    offsetY = 0.0F;
                                }
                            } else if (isMirrorHorizontal()) {
                                if (180 != getRotation()) {
                                    if (0L <= adjustY) {
                                        offsetY = 0.0F;
                                    }
                                    offsetX = 0.0F;
                                } else if (0L > adjustX) {
                                    offsetX = scaledX;
                                    offsetY = 0.0F;
                                } else {
                                    offsetY = 0.0F;
                                    offsetX = 0.0F;
                                }
                            } else if (isMirrorVertical()) {
                                if (180 == getRotation()) {
                                    if (0L > adjustY) {
                                        offsetX = 0.0F;
                                    } else {
                                        offsetY = 0.0F;
                                        offsetX = 0.0F;
                                    }
                                } else if (0L > adjustX) {
                                    offsetX = scaledX;
                                    offsetY = 0.0F;
                                } else {
                                    offsetY = 0.0F;
                                    offsetX = 0.0F;
                                }
                            } else if (180 != getRotation()) {
                                if (0L > adjustX && 0L > adjustY) {
                                    offsetX = scaledX;
                                } else if (0L > adjustX && 0L < adjustY) {
                                    offsetX = scaledX;
                                    offsetY = 0.0F;
                                } else if (0L < adjustX && 0L > adjustY) {
                                    offsetX = 0.0F;
                                } else if (0L >= adjustX || 0L >= adjustY) {
                                    offsetX = scaledX;
                                } else {
                                    offsetY = 0.0F;
                                    offsetX = 0.0F;
                                }
                            } else {
                                offsetY = 0.0F;
                                offsetX = 0.0F;
                            }
                        } else {
                            offsetY = 0.0F;
                            offsetX = 0.0F;
                        }
                        // Both coordinates move back by the full border width; the rotated band
                        // size is used unchanged.
                        layoutBounds = new Rectangle(getPositionX() + offsetX - getBorderInfo().getWidth(),
                                getPositionY() + offsetY - getBorderInfo().getWidth(), bandWidth[0], bandHeight[0]);
                        break;
                    }
                    case 41:
                    case 47:
                        // Takes the first rectangle from the callout helper and inflates it by
                        // half the border.
                        layoutBounds = (Rectangle) PlacementHelper.calloutBounds(this).get(0);
                        layoutBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        break;
                    case 42:
                    case 48:
                        layoutBounds = PlacementHelper.lineCalloutLayoutBounds(this);
                        break;
                    case 44:
                    case 50:
                        layoutBounds = PlacementHelper.accentCalloutLayoutBounds(this);
                        break;
                    case 45:
                    case 51:
                        layoutBounds = PlacementHelper.borderCalloutLayoutBounds(this);
                        break;
                    case 61:
                    case 62:
                    case 63:
                        layoutBounds = PlacementHelper.wedgeCalloutBounds(this, true);
                        break;
                    case 87:
                        if (getRotation() != 0 && getRotation() != 180) {
                            layoutBounds = ShapeFactory.createShape(getCurrentBounds(), getRotation());
                        }
                        break;
                    case 106:
                        layoutBounds = PlacementHelper.cloudCalloutBounds(this);
                        break;
                    case 178:
                    case 180: {
                        ArrayList list = PlacementHelper.verticalCalloutBounds(this);
                        layoutBounds = (Rectangle) list.get(0);
                        // The helper's list holds the rectangle first, then Float x and y offsets
                        // at indexes 1 and 2. Both are added before half the border is inflated
                        // on.
                        layoutBounds.setX(layoutBounds.getX() + ((Float) list.get(1)).floatValue());
                        layoutBounds.setY(layoutBounds.getY() + ((Float) list.get(2)).floatValue());
                        layoutBounds.inflate(borderInfo.getWidth() / 2.0F, borderInfo.getWidth() / 2.0F);
                        break;
                    }
                    case 179:
                    case 181: {
                        layoutBounds = PlacementHelper.verticalAccentCalloutBounds(this);
                        // Shifts x left by however much wider the helper's rectangle is than the
                        // box. Example: box width 60 and result width 80 move x left by 20. If the
                        // helper kept the box's x, the right edges then match.
                        float offDiff = layoutBounds.getWidth() - getCurrentBounds().getWidth();
                        layoutBounds.setX(layoutBounds.getX() - offDiff);
                        break;
                    }
                    // Here a custom renderer's result is used as it is. Only the copy of the
                    // current bounds gets border growth when there is no renderer.
                    default: {
                        if (this.customRenderer != null) {
                            layoutBounds = RectConverter.toRectangle(this.customRenderer.render(getCurrentBounds(), true, false));
                        } else {
                            layoutBounds = insetByBorder(layoutBounds);
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Every path ends with the arrowhead growth. The flag is then set, and nothing in this
        // class clears it.
        layoutBounds = expandForOverflow(layoutBounds);
        layoutDone = true;
    }

    /**
     * Moves the box by the gap between its position and the left/top of its computed bounds, and
     * moves those bounds by the same amount. Example: position 10 and bounds x 7 give a shift of
     * 3, so position becomes 13 and bounds x becomes 10. The gap is unchanged afterwards, so the
     * box is shifted only once and later paints leave it where it is.
     */
    private void shiftToOrigin() {
        float dx = getPositionX() - getComputedBounds().getX();
        float dy = getPositionY() - getComputedBounds().getY();
        setPositionX(getPositionX() + dx);
        setPositionY(getPositionY() + dy);
        computedBounds.setX(computedBounds.getX() + dx);
        computedBounds.setY(computedBounds.getY() + dy);
        originShifted = true;
    }

    public Gradient getGradient() {
        return gradient;
    }

    /**
     * Covers only the layout bounds, and does nothing once they have been computed.
     */
    public void ensureLayout() {
        if (!layoutDone) {
            computeLayoutBounds();
        }
    }

    public Canvas getGraphics() {
        return canvas;
    }

    public TextMeasurer getTextMeasurer() {
        // The measurer is created once with a 1 by 1 size and then reused for every text
        // measurement of this box.
        if (textMeasurer == null) {
            textMeasurer = TextMeasurer.create(new Size(1, 1));
        }
        return textMeasurer;
    }

    public LineStyle getMargin() {
        return margin;
    }

    public ScaleState getBorderInfo() {
        return borderInfo;
    }

    public List getRuns() {
        return runs;
    }

    public boolean isSelected() {
        return selected;
    }

    public List getItems() {
        return items;
    }

    boolean hasValidBounds() {
        // Subtypes 20, 32 and 34 always count as valid, whatever their bounds.
        if (getSubtypeCode() != 20 && getSubtypeCode() != 32 && getSubtypeCode() != 34) {
            // Subtype 0 grows a zero width or height by 1 on both the cached bounds and the box,
            // so repeated calls leave it as it is. The cached field is edited directly. If the
            // computed bounds have not been built yet, getComputedBounds below replaces it with a
            // fresh computation that includes the new size.
            if (getSubtypeCode() == 0) {
                if (getWidth() == 0.0F) {
                    computedBounds.setWidth(computedBounds.getWidth() + 1.0F);
                    setWidth(getWidth() + 1.0F);
                }
                if (getHeight() == 0.0F) {
                    computedBounds.setHeight(computedBounds.getHeight() + 1.0F);
                    setHeight(getHeight() + 1.0F);
                }
            }
            // Any zero or negative computed width or height makes the box invalid. Reading the
            // bounds here may build and cache them.
            if (getComputedBounds().getWidth() <= 0.0F || getComputedBounds().getHeight() <= 0.0F) {
                return false;
            }
        }
        return true;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    /**
     * True only when the decoration's type is 136, 172 or 173 and the subtype is 1, 136, 172 or
     * 173. The two need not match: decoration 172 with subtype 1 gives true. A null decoration
     * gives false.
     */
    boolean isRoundedShape() {
        return decoration != null
                && (decoration.getType() == 136 || this.decoration.getType() == 172 || this.decoration.getType() == 173)
                && (getSubtypeCode() == 1 || getSubtypeCode() == 172 || getSubtypeCode() == 173
                        || getSubtypeCode() == 136);
    }

    ChildList getChildList() {
        return childList;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Computed on the first call while computedDone is false, then cached.
     */
    Rectangle getComputedBounds() {
        if (!computedDone) {
            computeComputedBounds();
        }
        return computedBounds;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    int getCellRow() {
        return cellRow;
    }

    int getCellColumn() {
        return cellColumn;
    }

    int getColumnSpan() {
        return columnSpan;
    }

    int getLineSpacing() {
        // Reads the spacing from the document on every call, so document must be set.
        return document.getLineSpacing();
    }

    int toScreenSpace(int val, int min, int max, int dst) {
        // Passes the document and all four arguments to CoordinateUtil.toScreen and returns its
        // result; toPageSpace below goes the other way through CoordinateUtil.toPage.
        return CoordinateUtil.toScreen(document, val, min, max, dst);
    }

    DocumentHandle getOwner() {
        return owner;
    }

    void setAngle(double angle) {
        this.angle = angle;
    }

    void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    void setCellRow(int row) {
        this.cellRow = row;
    }

    public void setMargin(LineStyle margin) {
        this.margin = margin;
    }

    void setAnnotation(Path annotation) {
        this.annotation = annotation;
    }

    public void setFill(Font fill) {
        this.fill = fill;
    }

    void setSavedBounds(Rectangle savedBounds) {
        this.savedBounds = savedBounds;
    }

    @Override
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Builds the computed bounds first, because shiftToOrigin and the painters rely on them. With
     * adjustOrigin set, the box is moved once. A document layer combined with forceCustomPaint can
     * pick a painter by layer type. Otherwise the type code chooses one, and types without a case
     * paint nothing. The layout bounds are never built here.
     */
    public void paint(Canvas g, boolean adjustOrigin) {
        if (!computedDone) {
            computeComputedBounds();
        }
        if (adjustOrigin && !originShifted) {
            shiftToOrigin();
        }
        // Layer types without a case here, such as 5, fall through to the type-code dispatch
        // below.
        if (hasDocumentLayer() && forceCustomPaint) {
            switch (document.getLayerInfo().getType()) {
                case 1:
                    Painter.paintImageFrame(g, this);
                    return;
                case 2:
                    Painter.paintTextField(g, this);
                    return;
                case 3:
                    Painter.paintPictureFrame(g, this);
                    return;
                case 4:
                    Painter.paintDefaultShape(g, this);
                    return;
                case 6:
                    Painter.paintTextField(g, this);
                    return;
                case 10:
                    Painter.paintChartFrame(g, this);
                    return;
                default:
                    break;
            }
        }
        switch (getTypeCode()) {
            case 0:
                // The group background is drawn when the document has a positive fill opacity, a
                // fill or an outline.
                if (document.getFillOpacity() > 0.0 || document.hasFill() || document.hasOutline()) {
                    g.draw(Painter.createGroupBackground(this, true));
                }
                // Each child is painted in turn, after the group background. The canvas state is
                // saved before each child and restored after it, so a child's state changes do not
                // reach the next child or the caller.
                for (int i = 0; i < childBoxes.size(); i++) {
                    GeometryState state = g.getState();
                    LayoutBox box = (LayoutBox) childBoxes.get(i);
                    // An embedded child is painted by writing its layout to a byte stream and
                    // decoding that as a bitmap. The bitmap is drawn into the child's bounds. An
                    // empty stream or a bitmap with no width or height draws nothing.
                    if (box.embedded) {
                        Layout layout = box.embeddedContent;
                        // The embedded layout takes the group's visibility and fixed-size flag
                        // before it is written.
                        layout.visible = isVisible();
                        layout.fixedSize = isFixedSize();
                        ByteStream byteStream = new ByteStream();
                        try {
                            layout.write(byteStream, Settings.getDefault());
                            if (byteStream.size() > 0L) {
                                Bitmap surface = Bitmap.decode(byteStream);
                                try {
                                    if (surface.getWidth() > 0 && surface.getHeight() > 0) {
                                        // The source rectangle reaches one unit past every edge of
                                        // the bitmap. Example: a 100 by 50 bitmap gives a source
                                        // of −1, −1, 102, 52.
                                        Rectangle src = new Rectangle(-1.0F, -1.0F, surface.getWidth() + 2,
                                                surface.getHeight() + 2);
                                        // getCurrentBounds returns a new rectangle, so moving x or
                                        // y up to at least 2 only changes where the image is
                                        // drawn, not the child.
                                        Rectangle dst = box.getCurrentBounds();
                                        if (dst.getX() <= 2.0F) {
                                            dst.setX(2.0F);
                                        }
                                        if (dst.getY() <= 2.0F) {
                                            dst.setY(2.0F);
                                        }
                                        g.drawImage(surface, dst, src, 2);
                                    }
                                } finally {
                                    if (surface != null) {
                                        surface.release();
                                    }
                                }
                            }
                        } finally {
                            byteStream.close();
                        }
                    } else {
                        // A normal child takes the group's visibility and is painted with
                        // adjustOrigin false. Children are never moved by shiftToOrigin through
                        // their group.
                        box.setVisible(isVisible());
                        box.paint(g, false);
                    }
                    g.setState(state);
                }
                return;
            case 1:
                Painter.paintLine(g, this);
                return;
            case 2:
                Painter.paintBorderedFrame(g, this);
                return;
            case 3:
                Painter.paintInsetFrame(g, this);
                return;
            case 6:
                switch (getSubtypeCode()) {
                    case 110:
                        Painter.paintDiamond(g, this);
                        return;
                    case 111:
                        Painter.paintInputOutput(g, this);
                        return;
                    case 114:
                        Painter.paintDocument(g, this);
                        return;
                    case 115:
                        Painter.paintMultidocument(g, this);
                        return;
                    case 116:
                        Painter.paintTerminator(g, this);
                        return;
                    case 117:
                        Painter.paintHexagon(g, this);
                        return;
                    case 120:
                        Painter.paintFlowChartConnector(g, this);
                        return;
                    case 177:
                        Painter.paintOffpageConnector(g, this);
                        return;
                    default:
                        Painter.paintDefaultShape(g, this);
                        return;
                }
            case 7:
                Painter.paintRoundedFrame(g, this);
                return;
            case 8:
                Painter.paintEmbeddedFrame(g, this);
                return;
            case 11:
            case 12:
                Painter.paintTextField(g, this);
                return;
            case 14:
                Painter.paintTextBox(g, this);
                return;
            case 16:
                Painter.paintButton(g, this);
                return;
            case 17:
                Painter.paintOptionButton(g, this);
                return;
            case 18:
                Painter.paintPictureFrame(g, this);
                return;
            case 19:
                Painter.paintLabel(g, this);
                return;
            case 20:
                Painter.paintImageFrame(g, this);
                return;
            case 24:
                Painter.paintListBox(g, this);
                return;
            case 25:
                Painter.paintComboBox(g, this);
                return;
            case 26: {
                // The document field is replaced by its unwrapped form before painting, and it
                // stays replaced for every later call on this box.
                if (document instanceof WrappedDocument) {
                    document = ((WrappedDocument) document).unwrap();
                }
                Painter.paintEmbeddedFrame(g, this);
                return;
            }
            case 30:
                paintShape(g);
                return;
            default:
                return;
        }
    }

    /**
     * Picks one Painter call per subtype. Some subtypes share a painter, such as 1 and 109, and 5
     * and 127. Subtype 40 draws nothing, and 201 draws only for document version 31. Unknown
     * subtypes may run both the custom geometry and the custom renderer, or neither.
     */
    private void paintShape(Canvas g) {
        switch (getSubtypeCode()) {
            case 0: Painter.paintCustomGeometry(g, this); return;
            case 1: Painter.paintRectangle(g, this); return;
            case 2: Painter.paintRoundRectangle(g, this); return;
            case 4: Painter.paintDiamond(g, this); return;
            case 5: Painter.paintTriangle(g, this); return;
            case 6: Painter.paintRightTriangle(g, this); return;
            case 7: Painter.paintParallelogram(g, this); return;
            case 8: Painter.paintTrapezoid(g, this); return;
            case 9: Painter.paintHexagon(g, this); return;
            case 10: Painter.paintOctagon(g, this); return;
            case 11: Painter.paintPlus(g, this); return;
            case 12: Painter.paintStar(g, this); return;
            case 13: Painter.paintArrow(g, this); return;
            case 15: Painter.paintHomePlate(g, this); return;
            case 16: Painter.paintCube(g, this); return;
            case 19: Painter.paintArc(g, this); return;
            case 20: Painter.paintLine(g, this); return;
            case 21: Painter.paintPlaque(g, this); return;
            case 22: Painter.paintCan(g, this); return;
            case 23: Painter.paintDonut(g, this); return;
            case 32: Painter.paintLine(g, this); return;
            case 33: Painter.paintBentConnector2(g, this); return;
            case 34: Painter.paintBentConnector3(g, this); return;
            case 35: Painter.paintBentConnector4(g, this); return;
            case 36: Painter.paintBentConnector5(g, this); return;
            case 37: Painter.paintCurvedConnector2(g, this); return;
            case 38: Painter.paintCurvedConnector3(g, this); return;
            case 39: Painter.paintCurvedConnector4(g, this); return;
            case 40: return;
            case 41: Painter.paintCallout1(g, this); return;
            case 42: Painter.paintCallout2(g, this); return;
            case 44: Painter.paintAccentCallout1(g, this); return;
            case 45: Painter.paintAccentCallout2(g, this); return;
            case 47: Painter.paintBorderCallout1(g, this); return;
            case 48: Painter.paintBorderCallout2(g, this); return;
            case 50: Painter.paintAccentBorderCallout1(g, this); return;
            case 51: Painter.paintAccentBorderCallout2(g, this); return;
            case 53: Painter.paintRibbon(g, this); return;
            case 54: Painter.paintRibbon2(g, this); return;
            case 55: Painter.paintChevron(g, this); return;
            case 56: Painter.paintPentagon(g, this); return;
            case 57: Painter.paintNoSmoking(g, this); return;
            case 58: Painter.paintSeal8(g, this); return;
            case 59: Painter.paintSeal16(g, this); return;
            case 60: Painter.paintSeal32(g, this); return;
            case 61: Painter.paintWedgeRectCallout(g, this); return;
            case 62: Painter.paintWedgeRoundRectCallout(g, this); return;
            case 63: Painter.paintWedgeEllipseCallout(g, this); return;
            case 64: Painter.paintWave(g, this); return;
            case 65: Painter.paintFoldedCorner(g, this); return;
            case 66: Painter.paintLeftArrow(g, this); return;
            case 67: Painter.paintDownArrow(g, this); return;
            case 68: Painter.paintUpArrow(g, this); return;
            case 69: Painter.paintLeftRightArrow(g, this); return;
            case 70: Painter.paintUpDownArrow(g, this); return;
            case 71: Painter.paintIrregularSeal1(g, this); return;
            case 72: Painter.paintIrregularSeal2(g, this); return;
            case 73: Painter.paintLightningBolt(g, this); return;
            case 74: Painter.paintHeart(g, this); return;
            case 76: Painter.paintQuadArrow(g, this); return;
            case 77: Painter.paintLeftArrowCallout(g, this); return;
            case 78: Painter.paintRightArrowCallout(g, this); return;
            case 79: Painter.paintUpArrowCallout(g, this); return;
            case 80: Painter.paintDownArrowCallout(g, this); return;
            case 81: Painter.paintLeftRightArrowCallout(g, this); return;
            case 83: Painter.paintQuadArrowCallout(g, this); return;
            case 84: Painter.paintBevel(g, this); return;
            case 85: Painter.paintLeftBracket(g, this); return;
            case 86: Painter.paintRightBracket(g, this); return;
            case 87: Painter.paintLeftBrace(g, this); return;
            case 88: Painter.paintRightBrace(g, this); return;
            case 89: Painter.paintLeftUpArrow(g, this); return;
            case 90: Painter.paintBentUpArrow(g, this); return;
            case 91: Painter.paintBentArrow(g, this); return;
            case 92: Painter.paintSeal24(g, this); return;
            case 93: Painter.paintStripedRightArrow(g, this); return;
            case 94: Painter.paintNotchedRightArrow(g, this); return;
            case 95: Painter.paintBlockArc(g, this); return;
            case 96: Painter.paintSmileyFace(g, this); return;
            case 97: Painter.paintVerticalScroll(g, this); return;
            case 98: Painter.paintHorizontalScroll(g, this); return;
            case 99: Painter.paintCircularArrow(g, this); return;
            case 101: Painter.paintUturnArrow(g, this); return;
            case 102: Painter.paintCurvedRightArrow(g, this); return;
            case 103: Painter.paintCurvedLeftArrow(g, this); return;
            case 104: Painter.paintCurvedUpArrow(g, this); return;
            case 105: Painter.paintCurvedDownArrow(g, this); return;
            case 106: Painter.paintCloudCallout(g, this); return;
            case 109: Painter.paintRectangle(g, this); return;
            case 110: Painter.paintDiamond(g, this); return;
            case 111: Painter.paintInputOutput(g, this); return;
            case 112: Painter.paintPredefinedProcess(g, this); return;
            case 113: Painter.paintInternalStorage(g, this); return;
            case 114: Painter.paintDocument(g, this); return;
            case 115: Painter.paintMultidocument(g, this); return;
            case 116: Painter.paintTerminator(g, this); return;
            case 117: Painter.paintHexagon(g, this); return;
            case 118: Painter.paintManualInput(g, this); return;
            case 119: Painter.paintManualOperation(g, this); return;
            case 120: Painter.paintFlowChartConnector(g, this); return;
            case 121: Painter.paintPunchedCard(g, this); return;
            case 122: Painter.paintPunchedTape(g, this); return;
            case 123: Painter.paintSummingJunction(g, this); return;
            case 124: Painter.paintOr(g, this); return;
            case 125: Painter.paintCollate(g, this); return;
            case 126: Painter.paintSort(g, this); return;
            case 127: Painter.paintTriangle(g, this); return;
            case 128: Painter.paintMerge(g, this); return;
            case 130: Painter.paintOnlineStorage(g, this); return;
            case 131: Painter.paintMagneticTape(g, this); return;
            case 132: Painter.paintMagneticDisk(g, this); return;
            case 133: Painter.paintMagneticDrum(g, this); return;
            case 134: Painter.paintDisplay(g, this); return;
            case 135: Painter.paintDelay(g, this); return;
            case 136: Painter.paintPlainText(g, this); return;
            case 176: Painter.paintRoundRectangle(g, this); return;
            case 177: Painter.paintOffpageConnector(g, this); return;
            case 178: Painter.paintCallout90(g, this); return;
            case 179: Painter.paintAccentCallout90(g, this); return;
            case 180: Painter.paintBorderCallout90(g, this); return;
            case 181: Painter.paintAccentBorderCallout90(g, this); return;
            case 182: Painter.paintLeftRightUpArrow(g, this); return;
            case 183: Painter.paintSun(g, this); return;
            case 184: Painter.paintMoon(g, this); return;
            case 185: Painter.paintBracketPair(g, this); return;
            case 186: Painter.paintBracePair(g, this); return;
            case 187: Painter.paintSeal4(g, this); return;
            case 188: Painter.paintDoubleWave(g, this); return;
            case 201:
                if (31 == document.getVersion()) {
                    Painter.paintHostControl(g, this);
                }
                return;
            case 2049: Painter.paintExtendedShape2049(g, this); return;
            case 2050: Painter.paintExtendedShape2050(g, this); return;
            case 2051: Painter.paintExtendedShape2051(g, this); return;
            case 2052: Painter.paintExtendedShape2052(g, this); return;
            case 2053: Painter.paintExtendedShape2053(g, this); return;
            case 2054: Painter.paintExtendedShape2054(g, this); return;
            case 2055: Painter.paintExtendedShape2055(g, this); return;
            case 2056: Painter.paintExtendedShape2056(g, this); return;
            case 2057: Painter.paintExtendedShape2057(g, this); return;
            case 2058: Painter.paintExtendedShape2058(g, this); return;
            case 2059: Painter.paintExtendedShape2059(g, this); return;
            case 2060: Painter.paintExtendedShape2060(g, this); return;
            case 2061: Painter.paintExtendedShape2061(g, this); return;
            case 2062: Painter.paintExtendedShape2062(g, this); return;
            case 2063: Painter.paintExtendedShape2063(g, this); return;
            case 2064: Painter.paintExtendedShape2064(g, this); return;
            case 2066: Painter.paintExtendedShape2066(g, this); return;
            case 2067: Painter.paintExtendedShape2067(g, this); return;
            case 2068: Painter.paintExtendedShape2068(g, this); return;
            case 2069: Painter.paintExtendedShape2069(g, this); return;
            case 2070: Painter.paintExtendedShape2070(g, this); return;
            case 2071: Painter.paintExtendedShape2071(g, this); return;
            case 2072: Painter.paintExtendedShape2072(g, this); return;
            case 2073: Painter.paintExtendedShape2073(g, this); return;
            case 2074: Painter.paintExtendedShape2074(g, this); return;
            case 2075: Painter.paintExtendedShape2075(g, this); return;
            case 2076: Painter.paintExtendedShape2076(g, this); return;
            case 2080: Painter.paintExtendedShape2080(g, this); return;
            case 2083: Painter.paintExtendedShape2083(g, this); return;
            case 2097: Painter.paintExtendedShape2097(g, this); return;
            case 2098: Painter.paintExtendedShape2098(g, this); return;
            case 2106: Painter.paintExtendedShape2106(g, this); return;
            default:
                // The two checks are independent, so a box with child shapes and a custom renderer
                // is painted by both, geometry first.
                if (getChildList() != null && getChildList().getShapes().size() > 0) {
                    Painter.paintCustomGeometry(g, this);
                }
                if (this.customRenderer != null) {
                    Painter.paintCustomRenderer(g, this);
                }
                return;
        }
    }

    void setTextContent(TextContent textContent) {
        this.textContent = textContent;
    }

    void setOwner(DocumentHandle owner) {
        this.owner = owner;
    }

    void setStyle(Document2 style) {
        this.style = style;
    }

    void setChildList(ChildList childList) {
        this.childList = childList;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    void setLinkTarget(LinkTarget linkTarget) {
        this.linkTarget = linkTarget;
    }

    public void setGradient(Gradient gradient) {
        this.gradient = gradient;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItems(List items) {
        this.items = items;
    }

    void updateState(boolean checkShift) {
    }

    float getBaselineShift() {
        return baselineShift;
    }

    int toPageSpace(int val, int min, int max, int dst) {
        return CoordinateUtil.toPage(document, val, min, max, dst);
    }

    Document2 getStyle() {
        return style;
    }

    void setBaselineShift(float baselineShift) {
        this.baselineShift = baselineShift;
    }

    void setCellColumn(int column) {
        this.cellColumn = column;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    Rectangle getShapeBounds() {
        return shapeBounds;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setMirrorVertical(boolean mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    Rectangle getSavedBounds() {
        return savedBounds;
    }

    public LayoutHandler getHandler() {
        return handler;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setMirrorHorizontal(boolean mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
    }

    Path getAnnotation() {
        return annotation;
    }

    @Override
    public void render() {
        // Paints onto the canvas stored by setCanvas, with the one-time origin shift enabled.
        paint(getGraphics(), true);
    }

    public void setPositionX(float x) {
        this.positionX = x;
    }

    /**
     * Wraps rotation into the range 0 to 360. Example: −90 becomes 270, 450 becomes 90 and 720
     * becomes 0. Both 360 and −360 end up as 360, because values from 0 to 360 are stored as
     * given.
     */
    public void setRotation(int rotation) {
        if (rotation < 0) {
            rotation = rotation % 360 + 360;
        } else if (rotation > 360) {
            rotation = rotation % 360;
        }
        this.rotation = rotation;
    }

    ImageSource getImageSource() {
        return imageSource;
    }

    int getRowSpan() {
        return rowSpan;
    }

    public void setPositionY(float y) {
        this.positionY = y;
    }

    public void setSubtypeCode(int subTypeCode) {
        this.subtypeCode = subTypeCode;
    }

    TextContent getTextContent() {
        return textContent;
    }

    public Font getFill() {
        return fill;
    }

    public void setDrawLevel(int drawLevel) {
        this.drawLevel = drawLevel;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    boolean hasText() {
        return Geometry.hasText(getText());
    }

    public Color getColor() {
        return color;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getTypeCode() {
        return typeCode;
    }

    int getCurrentBoundsId() {
        return document.getRowCount();
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public float getWidth() {
        return width;
    }

    public int getDrawLevel() {
        return drawLevel;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public float getHeight() {
        return height;
    }

    LinkTarget getLinkTarget() {
        return linkTarget;
    }

    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

    @Override
    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public float getPositionX() {
        return positionX;
    }

    public int getIndentLevel() {
        return indentLevel;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public float getPositionY() {
        return positionY;
    }

    public int getSubtypeCode() {
        return subtypeCode;
    }

    boolean isVerticalOrientation() {
        // True for rotations from 45 up to but not including 135, and from 225 up to but not
        // including 315. Example: 90 and 270 are vertical; 0, 135, 180 and 315 are not.
        int rot = getRotation();
        return rot >= 45 && rot < 135 || rot >= 225 && rot < 315;
    }

    double computeAngleValue() {
        return angle;
    }

    public String getText() {
        return text;
    }

    public ArrayList getPendingItems() {
        return pendingItems;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getLabel() {
        return label;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public Rectangle getCurrentBounds() {
        // Returns a new rectangle on each call, so callers can edit it without moving or resizing
        // the box.
        return new Rectangle(positionX, positionY, width, height);
    }

    public boolean isMirrorVertical() {
        return mirrorVertical;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isMirrorHorizontal() {
        return mirrorHorizontal;
    }

    float getStrokeWidth() {
        return strokeWidth;
    }

    Rectangle getLayoutBounds() {
        // Builds the layout bounds on the first call; after that it returns the same cached
        // rectangle, which callers can change in place.
        if (!layoutDone) {
            computeLayoutBounds();
        }
        return layoutBounds;
    }

    boolean hasDocumentLayer() {
        // True when the document has layer info; document must not be null here.
        return document.getLayerInfo() != null;
    }

    public int getZOrder() {
        return zOrder;
    }
}
