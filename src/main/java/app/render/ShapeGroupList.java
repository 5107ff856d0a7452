package app.render;

import java.util.ArrayList;

/**
 * The icons of an icon set, one per threshold.
 */
class ShapeGroupList {
    ArrayList items = new ArrayList();

    /**
     * The icon at index, made (with those before it) on first use.
     */
    ShapeGroupItem get(int index) {
        while (this.items.size() <= index) {
            this.items.add(new ShapeGroupItem());
        }
        return (ShapeGroupItem) this.items.get(index);
    }
}
