package app.render;

import java.util.ArrayList;

/**
 * A conditional-format-like group: the cell ranges it covers and its rules.
 */
class ObjectGroup {
    ObjectGroupList owner;
    boolean flagE;
    ArrayList entries;
    ArrayList items = new ArrayList();

    ObjectGroup(ObjectGroupList owner) {
        this.owner = owner;
    }

    int getCount() {
        return this.items.size();
    }

    ShapeObject get(int index) {
        return (ShapeObject) this.items.get(index);
    }

    void add(ShapeObject shape) {
        this.items.add(shape);
    }
}
