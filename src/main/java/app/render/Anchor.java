/*
 * Declares the settings of one axis as property accessors. These cover numeric range values such
 * as minimum, maximum, origin and padding, and integer layout values such as index, major unit,
 * font size and label limits. Boolean flags follow, and then the legend, label, tick,
 * paragraph-list and text-box objects the axis uses. Implementations hold all of this state.
 */
package app.render;

/**
 * The scale settings of one axis: its range, units, label layout and flags.
 */
interface Anchor {
    double getMinimum();

    void setMinimum(double value);

    double getMaximum();

    void setMaximum(double value);

    double getOrigin();

    void setOrigin(double value);

    double getPadding();

    void setPadding(double padding);

    double getRawValue();

    void setRawValue(double value);

    double getDefaultWidth();

    void setDefaultWidth(double width);

    /**
     * Mode can only be set here, with no getter; step, decimals, column count, label index, title,
     * auto range and editing are also set-only through this interface.
     */
    void setMode(int value);

    int getIndex();

    void setIndex(int index);

    int getSubIndex();

    void setSubIndex(int index);

    void setStep(int value);

    int getMajorUnit();

    void setMajorUnit(int unitValue);

    void setDecimals(int decimals);

    int getFontSize();

    void setFontSize(int fontSize);

    void setColumnCount(int columnCount);

    int getMaxLabels();

    void setMaxLabels(int maxLabels);

    void setLabelIndex(int index);

    void setTitle(String title);

    boolean isStacked();

    void setStacked(boolean stacked);

    boolean isSpanAll();

    void setSpanAll(boolean spanAll);

    boolean isInverted();

    void setInverted(boolean inverted);

    boolean isLogScale();

    void setLogScale(boolean logScale);

    boolean isPercentMode();

    void setPercentMode(boolean value);

    boolean isAutoFit();

    void setAutoFit(boolean autoFit);

    void setAutoRange(boolean value);

    boolean isDrawn();

    void setDrawn(boolean value);

    boolean isVisible();

    void setVisible(boolean value);

    boolean isReady();

    void setReady(boolean ready);

    void setEditing(boolean editing);

    SelectorSource getLegend();

    LabelSource getLabelRenderer();

    TickSource getTickGenerator();

    /**
     * Three paragraph lists are reachable: primary, secondary and base.
     */
    AxisModel getPrimaryAxisModel();

    AxisModel getSecondaryAxisModel();

    AxisModel getBaseAxisModel();

    TextBoxModel getRenderer();

    void dispose();
}
