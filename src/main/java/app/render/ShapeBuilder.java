package app.render;

import java.util.ArrayList;

/**
 * A rule's icon set: which set, whether values show, its thresholds and its icons.
 */
class ShapeBuilder {
    ShapeObject owner;
    int index;
    boolean visible;
    boolean flagC;
    ArrayList items = new ArrayList();
    ShapeGroupList groups = new ShapeGroupList();

    ShapeBuilder(ShapeObject owner) {
        this.owner = owner;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    ArrayList items() {
        return this.items;
    }

    ShapeGroupList groups() {
        return this.groups;
    }
}
