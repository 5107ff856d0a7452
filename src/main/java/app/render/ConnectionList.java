package app.render;

import java.util.ArrayList;

/**
 * The connections of a document, in record order.
 */
class ConnectionList {
    ArrayList items = new ArrayList();

    void add(BiffRecord record) {
        this.items.add(record);
    }

    void remove(int index) {
        this.items.remove(index);
    }

    int getCount() {
        return this.items.size();
    }
}
