package app.render;

import java.util.ArrayList;

/**
 * The named styles of a book.
 */
class StyleCollection {
    ArrayList items = new ArrayList();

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
}
