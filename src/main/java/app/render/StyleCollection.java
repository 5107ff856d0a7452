package app.render;

import java.util.ArrayList;

/**
 * The named styles of a book, and the style sets of its option objects.
 */
class StyleCollection {
    ArrayList items = new ArrayList();
    // The style sets of option objects, the built-in ones first by number.
    ArrayList styleSets = new ArrayList();

    int count() {
        return this.items.size();
    }

    Style get(int index) {
        return (Style) this.items.get(index);
    }

    /**
     * The first style with this name, or null.
     */
    Style findByName(String name) {
        for (int i = 0; i < this.items.size(); i++) {
            Style style = (Style) this.items.get(i);
            if (name.equals(style.getName())) {
                return style;
            }
        }
        return null;
    }

    StyleSet byIndex(int index) {
        return (StyleSet) this.styleSets.get(index);
    }

    /**
     * The style set with this name, or null.
     */
    StyleSet byName(String name) {
        for (int i = 0; i < this.styleSets.size(); i++) {
            StyleSet set = (StyleSet) this.styleSets.get(i);
            if (name.equals(set.getName())) {
                return set;
            }
        }
        return null;
    }
}
