package app.render;

import java.util.ArrayList;

/**
 * A protected range of a sheet: its id, cell ranges and name.
 */
class RangeGroup {
    ArrayList owner;
    int id;
    ArrayList ranges;
    String name;

    RangeGroup(ArrayList owner) {
        this.owner = owner;
    }

    void setId(int id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }
}
