package app.render;

import java.util.ArrayList;

/**
 * The child slides of a slide, drawn after it.
 */
class SlideList implements Deck {
    ArrayList items = new ArrayList();

    @Override
    public int getCount() {
        return this.items.size();
    }

    Slide item(int index) {
        return (Slide) this.items.get(index);
    }
}
