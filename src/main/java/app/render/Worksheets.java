package app.render;

import java.util.ArrayList;

/**
 * The sheets of a book, in order.
 */
class Worksheets {
    ArrayList items = new ArrayList();

    int getCount() {
        return this.items.size();
    }

    Document2 get(int index) {
        return (Document2) this.items.get(index);
    }
}
