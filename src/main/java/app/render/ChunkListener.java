package app.render;

import java.util.ArrayList;

/**
 * The shared strings of a book, by index.
 */
class ChunkListener {
    ArrayList items = new ArrayList();

    void add(Annotation annotation) {
        this.items.add(annotation);
    }

    /**
     * The string already kept with the same text and runs, or null.
     */
    Annotation find(Annotation annotation) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.get(i).sameAs(annotation)) {
                return this.get(i);
            }
        }
        return null;
    }

    Annotation get(int index) {
        return (Annotation) this.items.get(index);
    }

    int size() {
        return this.items.size();
    }
}
