package app.render;

import java.util.ArrayList;

/**
 * The option objects of a sheet, in the order they were added.
 */
class SheetWriter extends Chart {
    ArrayList items = new ArrayList();

    SheetWriter(Document2 owner) {
        super(owner);
    }

    void add(ChartOptions options) {
        this.items.add(options);
    }
}
