package app.render;

import java.util.ArrayList;

/**
 * A sheet's conditional-format-like groups, in record order.
 */
class ObjectGroupList {
    ArrayList items = new ArrayList();

    int getCount() {
        return this.items.size();
    }

    ObjectGroup get(int index) {
        return (ObjectGroup) this.items.get(index);
    }

    void addGroup(ObjectGroup group) {
        this.items.add(group);
    }

    // appends a new group and returns its index
    int lastIndex() {
        this.items.add(new ObjectGroup(this));
        return this.items.size() - 1;
    }
}
