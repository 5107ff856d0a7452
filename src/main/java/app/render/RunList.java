package app.render;

import java.util.ArrayList;

/**
 * Text segments in order.
 */
class RunList {
    ArrayList items = new ArrayList();

    void add(TextSegment segment) {
        this.items.add(segment);
    }
}
