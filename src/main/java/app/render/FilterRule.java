package app.render;

import java.util.ArrayList;

/**
 * A filter by a list of values and items.
 */
class FilterRule {
    boolean flag;
    int colorIndex;
    String text;
    ArrayList items = new ArrayList();

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setText(String text) {
        this.text = text;
    }

    void add(FilterItem item) {
        this.items.add(item);
    }
}
