package app.render;

import java.util.ArrayList;

/**
 * The thresholds of a rule's colour scale, in record order.
 */
class SeriesCollection {
    ShapeObject owner;
    ArrayList items = new ArrayList();

    SeriesCollection(ShapeObject owner) {
        this.owner = owner;
    }

    void add(TextRun run) {
        this.items.add(run);
    }

    int getCount() {
        return this.items.size();
    }

    TextRun get(int index) {
        return (TextRun) this.items.get(index);
    }
}
