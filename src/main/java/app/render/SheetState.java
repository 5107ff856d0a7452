package app.render;

import java.util.ArrayList;

/**
 * The scenarios of a sheet: the current (first) and shown (last) one, the cells they change, and
 * the scenarios.
 */
class SheetState {
    short first;
    short last;
    ArrayList ranges;
    ArrayList items = new ArrayList();

    void add(SheetItem item) {
        this.items.add(item);
    }
}
