package app.render;

import java.util.ArrayList;

/**
 * The items of an option object, in display order.
 */
class SeriesData {
    ArrayList items = new ArrayList();

    int getCount() {
        return this.items.size();
    }

    SeriesEntry get(int index) {
        return (SeriesEntry) this.items.get(index);
    }
}
