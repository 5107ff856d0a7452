package app.render;

import java.util.ArrayList;

/**
 * A sheet's sparkline-like groups, in record order.
 */
class RootFormatList {
    ArrayList items = new ArrayList();

    void add(RootFormat format) {
        this.items.add(format);
    }
}
