package app.render;

import java.util.List;

/**
 * Scenarios of a sheet: how many there are, the current and the shown one, and the cell ranges
 * they change.
 */
class RangeList {
    List ranges;
    int count;
    int firstIndex;
    int lastIndex;

    int getCount() {
        return this.count;
    }
}
