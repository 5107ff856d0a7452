package app.render;

import java.util.ArrayList;

/**
 * The items of a sparkline-like group, in record order.
 */
class PointRangeList {
    ArrayList items = new ArrayList();

    void add(PointRange point) {
        this.items.add(point);
    }
}
