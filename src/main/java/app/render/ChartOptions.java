/*
 * Holds the settings of one chart and turns them into a ChartLayout. The value field holds the
 * format in one of three forms: an Integer index, a String name or a resolved StyleSet. getFormat
 * resolves it against the document's styles and caches the result in the same field. The margin
 * and top setters change nothing while enabled is true. The stored margins and top are kept
 * scaled, and buildChart reads them back unscaled. buildChart uses the resolved styles and the
 * series data to produce one Series per data entry.
 */
package app.render;

import app.render.common.util.collection.ListUtil;

public class ChartOptions {
    String sheetName;
    String label;
    String name;
    int rowCount;
    int marginLeft;
    int marginRight;
    String caption;
    int bottom;
    SeriesList series;

    String theme = "{A8765BA9-456A-4dab-B4F3-ACF838C121DE}";
    double padFactor = 0.1;
    double gapFactor = 0.03;
    Chart chart;
    /**
     * Starts as Integer 0, so the first getFormat call resolves the style at index 0.
     */
    Object value;
    boolean visible, enabled;
    int columnCount;
    int top;
    AxisBuilder axes;
    boolean isDefault;
    boolean builtIn;
    String comment;
    // The index and the reference of the option record; a string read replaces the number.
    Object indexKey;
    Object indexValue;

    ChartOptions(Chart chart) {
        this.chart = chart;
        value = 0;
        visible = true;
        enabled = false;
        columnCount = 1;
        top = 241300;
        axes = new AxisBuilder(this.chart.getOwner().getAxisContext(), this);
    }

    /**
     * Resolves in place: null becomes style 0, a String becomes the style found by that name, and
     * an Integer becomes the style at that index. The StyleSet is then stored back into value, so
     * later calls return it directly.
     */
    StyleSet getFormat() {
        if (value instanceof StyleSet)
            return (StyleSet) value;

        if (value == null) {
            // fetch default format
            value = chart.getDocument().getStyles().byIndex(0);
        } else if (value instanceof String)
            value = chart.getDocument().getStyles().byName((String) value);

        if (value instanceof Integer)
            value = chart.getDocument().getStyles().byIndex(((Integer) value).intValue());

        return (StyleSet) value;
    }

    /**
     * Ignored while enabled is true. Otherwise the double is stored as a scaled int.
     */
    void setMarginLeft(double d) {
        if (!enabled)
            marginLeft = NumericUtil.scaled(d, NumberUtil.scale());
    }

    void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * When indexOf returns 14, the string itself is kept. Any other result is stored as an
     * Integer, which getFormat later treats as a style index.
     */
    void setFormatCode(String s) {
        int code = FormatCodes.indexOf(s);
        value = code != 14 ? Integer.valueOf(code) : s;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the name of the stored form without resolving it: a String as is, an Integer through
     * FormatCodes.nameOf, and a StyleSet through its own name.
     */
    String getText() {
        if (value == null)
            return null;
        if (value instanceof String)
            return (String) value;
        if (value instanceof Integer)
            return FormatCodes.nameOf((Integer) value);

        StyleSet styles = (StyleSet)value;
        return styles.getName();
    }

    void setMarginRight(double d) {
        if (!enabled)
            marginRight = NumericUtil.scaled(d, NumberUtil.scale());
    }

    void setTop(int top) {
        if (!enabled)
            this.top = top;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    void setIndex(int index) {
        this.indexKey = Integer.valueOf(index);
    }

    void setIndex(String index) {
        this.indexKey = index;
    }

    void setReference(int reference) {
        this.indexValue = Integer.valueOf(reference);
    }

    void setReference(String reference) {
        this.indexValue = reference;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    int getRowCount() {
        return rowCount;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    ChartLayout buildChart() {
        // build the chart description

        ChartLayout collection = new ChartLayout();

        // Width comes from the unscaled marginLeft, height from the unscaled marginRight, and
        // margin from padFactor times the scale.
        collection.width = (float) getMarginRightValue();
        collection.height = (float) getWidth();
        collection.margin = (float) getMarginLeftValue();

        StyleSet styles = getFormat();

        collection.areaStyle = styles.getStyle(0);
        // Title and title style are filled only when visible; otherwise showTitle keeps its
        // default.
        if (visible) {
            collection.showTitle = visible;
            collection.title = getName();
            collection.titleStyle = styles.getStyle(9);
        }

        // Divides the space left after both margins and the gaps between columns. Example: width
        // 10, margin 1, pad 0.3 and 3 columns give (10 - 2 - 0.6) / 3, about 2.47. The division is
        // in float, so a columnCount of 0 yields Infinity or NaN instead of throwing.
        collection.columnWidth = ((float) (getMarginRightValue() - getMarginLeftValue() * 2 - (getColumnCount() - 1) * getPadValue())) / getColumnCount();

        collection.top = (float) getBottomValue();

        collection.columnCount = getColumnCount();

        if (getColumnCount() > 1) {
            getPadValue();
        }

        SeriesData data = series.getData();
        // Without series data the layout is returned with no series.
        if(data==null){
            return collection;
        }

        int count = data.getCount();

        for (int i = 0; i < count; i++) {
            SeriesEntry entry = data.get(i);

            Series item = new Series();
            item.title = entry.getTitle();
            Paint paint;
            boolean highlighted = entry.isHighlighted();
            boolean selected = entry.isSelected();

            // Picks the paint index from two flags: highlighted and selected gives 1, highlighted
            // only gives 3, selected only gives 0, and neither gives 2.
            if (highlighted) {
                if (selected) {
                    paint = styles.getPaint(1);
                } else {
                    paint = styles.getPaint(3);
                }
            } else {
                if (selected) {
                    paint = styles.getPaint(0);
                } else {
                    paint = styles.getPaint(2);
                }
            }

            item.paint = paint;
            ListUtil.add(collection.series, item);
        }
        return collection;
    }

    double getMarginLeftValue() {
        return padFactor * NumberUtil.scale();
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getSheetName() {
        return sheetName;
    }

    public int getColumnCount() {
        return columnCount;
    }

    double getPadValue() {
        return gapFactor * NumberUtil.scale();
    }

    /**
     * Despite its name, this unscales marginLeft; buildChart uses it as the layout width.
     */
    double getMarginRightValue() {
        return NumericUtil.unscaled(marginLeft, NumberUtil.scale());
    }

    /**
     * Unscales marginRight; buildChart uses it as the height.
     */
    double getWidth() {
        return NumericUtil.unscaled(marginRight, NumberUtil.scale());
    }

    int getTop() {
        return top;
    }

    double getBottomValue() {
        return NumericUtil.unscaled(top, NumberUtil.scale());
    }
}
