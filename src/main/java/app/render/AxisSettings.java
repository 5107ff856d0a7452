/*
 * Holds the settings of one chart axis of a Slide: scale bounds (minimum, maximum, origin,
 * padding, raw value), tick and label options, display flags, three ParagraphList models, and a
 * TextBox, Selector, TickGenerator and LabelRenderer built on the same Slide. The int type picks
 * which of the Slide's axes getOwnerAxis returns and whether the secondary list gets kind 0.
 * Several setters also clear a related flag: a positive minimum clears spanAll, maximum clears
 * logScale, padding clears inverted, origin clears stacked and index clears visible, so the order
 * of calls decides the final flags. The getScaled methods pass stored values through
 * Geometry.transform only in percent mode, and clamp bounds a value by the scaled maximum and
 * padding. dispose disposes the helper objects at most once and unregisters from ShapeCache, while
 * finalize only marks the object released.
 */
package app.render;

import app.render.core.graphics.ShapeCache;
import app.render.core.graphics.geom.Point2;
import java.util.ArrayList;

class AxisSettings implements Anchor {
    private Slide context;
    /**
     * Axis kind: types 0 to 3 each select an axis of the Slide in getOwnerAxis, and types 0, 2, 3
     * and 4 give the secondary list kind 0 in the constructor.
     */
    private int type;
    private boolean ready;
    /**
     * Set to 2 by setRawValue and to any value by setMode; mode 1 also turns on autoScaled, which
     * nothing here turns back off.
     */
    private int mode;
    /**
     * Stored by setRawValue and read back, transformed in percent mode, by getScaledRawValue.
     */
    private double rawValue;
    private ParagraphList primaryAxis;
    private ParagraphList secondaryAxis;
    private ParagraphList auxAxis;
    private TextBox painter;
    private Selector legend;
    private LabelRenderer labelRenderer;
    /**
     * Guards release so the helper objects are disposed at most once.
     */
    private boolean released;
    private boolean editing;
    private int index;
    private int subIndex;
    private boolean visible = true;
    private boolean drawn;
    private int precision;
    private boolean usePercent;
    private boolean logScale;
    private int decimals;
    private boolean inverted;
    /**
     * Used by clamp as the lower bound, in place of minimum.
     */
    private double padding;
    private boolean spanAll;
    /**
     * Starts at 0; setMinimum only ever stores positive values here.
     */
    private double minimum;
    private double maximum;
    private double origin;
    private int majorUnit;
    private int step;
    /**
     * The same instance is returned as TickSource by getTickGenerator and as TickGenerator by
     * getTickHelper; its font drives the label spacing.
     */
    private TickGenerator tickGenerator;
    private boolean autoFit;
    /**
     * Not set in the constructor, so it stays 0 until setTickCount runs.
     */
    private int tickCount;
    private int columnCount;
    private boolean autoRange;
    private int labelIndex;
    private int maxLabels;
    private int gridLines;
    private int axisPosition;
    /**
     * Starts at 1 and stays positive because setFontSize ignores zero and negative sizes.
     */
    private int fontSize;
    private double defaultWidth;
    private boolean stacked;

    /**
     * Package-visible, so other classes in app.render can change these without setters; the
     * constructor zeroes the paddings and margins.
     */
    float paddingTop;
    float paddingBottom;
    float paddingLeft;
    float paddingRight;
    float marginTop;
    float marginBottom;
    int angle;
    boolean enabled;
    boolean selected;
    boolean autoScaled;
    boolean hidden;
    boolean collapsed;
    boolean locked;

    /**
     * Not set in the constructor, so these start at 0.0.
     */
    double threshold;
    double crossValue;
    double tickSpacing;
    double labelOffset;
    /**
     * series stays null, while series2 gets an empty list in the constructor.
     */
    ArrayList series;
    ArrayList series2;



    /**
     * Builds every helper on the same Slide and sets the defaults; the Selector, TickGenerator and
     * LabelRenderer also receive this axis object.
     */
    AxisSettings(Slide context, int type) {

        new ArrayList();
        this.paddingTop = 0.0F;
        this.paddingBottom = 0.0F;
        this.paddingLeft = 0.0F;
        this.paddingRight = 0.0F;
        this.marginTop = 0.0F;
        this.marginBottom = 0.0F;
        this.angle = 0;
        this.enabled = true;
        this.autoScaled = false;
        this.precision = 3;
        this.selected = false;
        this.hidden = false;
        this.collapsed = false;
        this.locked = false;
        this.defaultWidth = 10.0D;
        Point2.create();
        Point2.create();
        this.editing = false;
        this.released = false;
        this.context = context;
        this.type = type;
        this.ready = true;
        this.primaryAxis = new ParagraphList(context);
        this.painter = new TextBox(context);
        this.index = 1;
        this.subIndex = 1;
        this.mode = 0;
        this.secondaryAxis = new ParagraphList(context);
        this.auxAxis = new ParagraphList(context);
        // The aux list always gets kind 0, the secondary list only for types 0, 2, 3 and 4, so
        // type 1 keeps the kind a new ParagraphList starts with.
        this.auxAxis.setKind(0);
        if (type == 0 || type == 2 || type == 3 || type == 4) {
            this.secondaryAxis.setKind(0);
        }

        this.legend = new Selector(context, this, 9);
        this.usePercent = false;
        this.autoFit = false;
        this.drawn = true;
        this.decimals = 3;
        this.minimum = 0.0D;
        this.majorUnit = 1;
        this.maximum = 0.0D;
        this.step = 2;
        this.origin = 0.0D;
        this.maxLabels = 1;
        this.padding = 0.0D;
        this.labelIndex = 2;
        this.tickGenerator = new TickGenerator(this);
        this.fontSize = 1;
        this.autoRange = true;
        this.columnCount = 1;
        // inverted, logScale, spanAll and stacked all start true and stay on until their own
        // setter or the setter that clears them runs.
        this.inverted = true;
        this.logScale = true;
        this.spanAll = true;
        this.stacked = true;
        this.series2 = new ArrayList();
        this.gridLines = 4;
        this.axisPosition = 3;
        this.labelRenderer = new LabelRenderer(context, this, 13);
    }

    /**
     * In percent mode the stored minimum goes through Geometry.transform, otherwise it is returned
     * unchanged; the other getScaled methods follow the same rule.
     */
    double getScaledMinimum() {
        return this.isPercentMode() ? Geometry.transform(this.getMinimum()) : this.getMinimum();
    }

    @Override
    public double getMinimum() {
        return this.minimum;
    }

    @Override
    public double getOrigin() {
        return this.origin;
    }

    @Override
    public double getMaximum() {
        return this.maximum;
    }

    double getScaledOrigin() {
        return this.isPercentMode() ? Geometry.transform(this.getOrigin()) : this.getOrigin();
    }

    public int getLabelIndex() {
        return this.labelIndex;
    }

    @Override
    public boolean isStacked() {
        return this.stacked;
    }

    @Override
    public SelectorSource getLegend() {
        return this.legend;
    }

    @Override
    public LabelSource getLabelRenderer() {
        return this.labelRenderer;
    }

    int getGridLines() {
        return this.gridLines;
    }

    int getAxisPosition() {
        return this.axisPosition;
    }

    /**
     * Returns 0 when the tick generator has no font; otherwise a fifth of the font height, rounded
     * and raised to at least 2, so a height of 20 gives 4 and a height of 5 gives 1, which becomes
     * 2.
     */
    int computeLabelSpacing() {
        if (this.getTickGenerator().getFont() != null) {
            int skip = Geometry
                    .round(this.getLabelScale() * 0.2F);
            return skip < 2 ? 2 : skip;
        } else {
            return 0;
        }
    }

    int getTickCount() {
        return this.tickCount;
    }

    @Override
    public boolean isSpanAll() {
        return this.spanAll;
    }

    /**
     * Looks the tick font up in the Slide theme's font table and converts its height to float;
     * computeLabelSpacing only calls this after checking the font is not null.
     */
    float getLabelScale() {
        return Geometry.toFloat(this.getContext().getTheme().getFonts().getHeight(this.getTickGenerator().getFont()));
    }

    /**
     * Maps type 0 to the category axis, 2 to the value axis, 1 to the secondary category axis and
     * 3 to the secondary value axis of the Slide; any other type gives null.
     */
    AxisSettings getOwnerAxis() {
        return this.getType() == 0 ? this.getContext().getCategoryAxis()
                : (this.getType() == 2 ? this.getContext().getValueAxis()
                        : (this.getType() == 1 ? this.getContext().getSecondaryCategoryAxis()
                                : (this.getType() == 3 ? this.getContext().getSecondaryValueAxis() : null)));
    }

    public boolean isEditing() {
        return this.editing;
    }

    /**
     * True for types 0 and 2, the ones getOwnerAxis maps to the Slide's non-secondary axes.
     */
    boolean isEvenType() {
        return this.getType() == 0 || this.getType() == 2;
    }

    Slide getContext() {
        return this.context;
    }

    int getType() {
        return this.type;
    }

    int getPrecision() {
        return this.precision;
    }

    public ParagraphList getPrimaryAxis() {
        return this.primaryAxis;
    }

    @Override
    public double getPadding() {
        return this.padding;
    }

    @Override
    public boolean isInverted() {
        return this.inverted;
    }

    @Override
    public boolean isLogScale() {
        return this.logScale;
    }

    @Override
    public TickSource getTickGenerator() {
        return this.tickGenerator;
    }

    public int getStep() {
        return this.step;
    }

    /**
     * Storing a raw value also switches mode to 2, overwriting any mode set earlier.
     */
    @Override
    public void setRawValue(double value) {
        this.rawValue = value;
        this.mode = 2;
    }

    void setTickCount(int count) {
        this.tickCount = count;
    }

    void bind(Point2 point) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public int getMaxLabels() {
        return this.maxLabels;
    }

    /**
     * Zero or negative values are ignored entirely, leaving both minimum and spanAll as they were;
     * after a positive value, setSpanAll(true) is needed to turn spanning back on.
     */
    @Override
    public void setMinimum(double value) {
        if (value > 0.0D) {
            this.minimum = value;
            this.spanAll = false;
        }
    }

    void setPrecision(int precision) {
        this.precision = precision;
    }

    void unbind(Point2 point) {

    }

    @Override
    public void setPercentMode(boolean value) {
        this.usePercent = value;
    }

    ParagraphList getSecondaryAxis() {
        return this.secondaryAxis;
    }

    /**
     * Same object as getTickGenerator, typed as the concrete TickGenerator.
     */
    TickGenerator getTickHelper() {
        return this.tickGenerator;
    }

    @Override
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    @Override
    public void setDefaultWidth(double width) {
        this.defaultWidth = width;
    }

    /**
     * To keep the axis shown, setVisible(true) must be called after this.
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
        this.setVisible(false);
    }

    ParagraphList getAuxAxis() {
        return this.auxAxis;
    }

    /**
     * The ShapeCache unregistration runs on every call, even when release has nothing left to do.
     */
    @Override
    public void dispose() {
        this.release(true);
        ShapeCache.unregister(this);
    }

    @Override
    public void setOrigin(double value) {
        this.origin = value;
        this.setStacked(false);
    }

    @Override
    public void setSubIndex(int index) {
        this.subIndex = index;
    }

    @Override
    public void setDrawn(boolean value) {
        this.drawn = value;
    }

    public int getDecimals() {
        return this.decimals;
    }

    @Override
    public void setPadding(double padding) {
        this.padding = padding;
        this.setInverted(false);
    }

    @Override
    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isAutoRange() {
        return this.autoRange;
    }

    /**
     * Unlike setMinimum, any value is stored here, including zero and negatives.
     */
    @Override
    public void setMaximum(double value) {
        this.maximum = value;
        this.logScale = false;
    }

    /**
     * Only mode 1 touches autoScaled, setting it true; switching to another mode later leaves it
     * true.
     */
    @Override
    public void setMode(int value) {
        this.mode = value;
        if (this.mode == 1) {
            this.autoScaled = true;
        }
    }

    @Override
    public void setAutoRange(boolean value) {
        this.autoRange = value;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Because released becomes true here, a later dispose no longer disposes the helpers.
     */
    @Override
    protected void finalize() {
        this.release(false);
    }

    /**
     * Caps at the scaled maximum, then raises to the scaled padding: with maximum 10 and padding 2
     * outside percent mode, 12 gives 10, 1 gives 2 and 5 stays 5; if the maximum is below the
     * padding, the padding wins.
     */
    double clamp(double value) {
        if (value > this.getScaledMaximum()) {
            value = this.getScaledMaximum();
        }

        return value < this.getScaledPadding() ? this.getScaledPadding() : value;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public void setMajorUnit(int unitValue) {
        this.majorUnit = unitValue;
    }

    @Override
    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    void setGridLines(int value) {
        this.gridLines = value;
    }

    @Override
    public void setLogScale(boolean logScale) {
        this.logScale = logScale;
    }

    @Override
    public boolean isAutoFit() {
        return this.autoFit;
    }

    /**
     * Exposes primaryAxis as an AxisModel; getSecondaryAxisModel and getBaseAxisModel do the same
     * for the secondary and aux lists.
     */
    @Override
    public AxisModel getPrimaryAxisModel() {
        return this.primaryAxis;
    }

    void setAxisPosition(int value) {
        this.axisPosition = value;
    }

    @Override
    public void setSpanAll(boolean spanAll) {
        this.spanAll = spanAll;
    }

    @Override
    public void setStep(int value) {
        this.step = value;
    }

    @Override
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    public boolean isDrawn() {
        return this.drawn;
    }

    @Override
    public double getRawValue() {
        return this.rawValue;
    }

    @Override
    public void setMaxLabels(int maxLabels) {
        this.maxLabels = maxLabels;
    }

    @Override
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public int getSubIndex() {
        return this.subIndex;
    }

    @Override
    public void setLabelIndex(int index) {
        this.labelIndex = index;
    }

    /**
     * Each helper is null-checked before dispose, and the released flag is set even when
     * disposeHelpers is false, so later calls do nothing.
     */
    protected void release(boolean disposeHelpers) {
        if (!this.released) {
            if (disposeHelpers) {
                if (this.tickGenerator != null) {
                    this.tickGenerator.dispose();
                }
                if (this.legend != null) {
                    this.legend.dispose();
                }
                if (this.labelRenderer != null) {
                    this.labelRenderer.dispose();
                }
            }

            this.released = true;
        }
    }

    @Override
    public AxisModel getSecondaryAxisModel() {
        return this.secondaryAxis;
    }

    @Override
    public TextBoxModel getRenderer() {
        return this.painter;
    }

    @Override
    public boolean isPercentMode() {
        return this.usePercent;
    }

    /**
     * Same Selector as getLegend, typed concretely.
     */
    Selector getLegendView() {
        return this.legend;
    }

    @Override
    public void setFontSize(int fontSize) {
        if (fontSize > 0) {
            this.fontSize = fontSize;
        }
    }

    /**
     * Same object as getLabelRenderer, typed concretely.
     */
    LabelRenderer getLabelRendererHelper() {
        return this.labelRenderer;
    }

    /**
     * Same rule as setFontSize: only positive counts are stored.
     */
    @Override
    public void setColumnCount(int columnCount) {
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
    }

    double getScaledMaximum() {
        return this.isPercentMode() ? Geometry.transform(this.getMaximum()) : this.getMaximum();
    }

    double getScaledPadding() {
        return this.isPercentMode() ? Geometry.transform(this.getPadding()) : this.getPadding();
    }

    double getScaledRawValue() {
        return this.isPercentMode() ? Geometry.transform(this.getRawValue()) : this.getRawValue();
    }

    @Override
    public int getMajorUnit() {
        return this.majorUnit;
    }

    @Override
    public AxisModel getBaseAxisModel() {
        return this.auxAxis;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public double getDefaultWidth() {
        return this.defaultWidth;
    }

    @Override
    public int getFontSize() {
        return this.fontSize;
    }
}
