package app.render;

import java.util.ArrayList;

/**
 * The layout of an option object in points: its size, margin, column width and row height, the
 * area and title styles, the title, and one Series per item.
 */
class ChartLayout {
    float width;
    float height;
    float margin;
    float columnWidth;
    float top;
    Paint areaStyle;
    Paint titleStyle;
    boolean showTitle;
    String title;
    int columnCount;
    ArrayList series = new ArrayList();
}
