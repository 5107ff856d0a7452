package app.render;

import java.util.ArrayList;

/**
 * The columns of a text import, in record order; each item is {axis, format}.
 */
class ColumnFormatList {
    ArrayList items = new ArrayList();

    void add(int axis, int format) {
        this.items.add(new int[] {axis, format});
    }
}
