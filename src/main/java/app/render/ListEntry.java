package app.render;

import java.util.ArrayList;

/**
 * A conditional entry of a definition: its scope and type codes, its priority and the areas
 * (RowBlock) it applies to.
 */
class ListEntry {
    EntryList2 list;
    boolean flag;
    int timestampA;
    int timestampB;
    int count;
    ArrayList records = new ArrayList();

    ListEntry(EntryList2 list, boolean flag) {
        this.list = list;
        this.flag = flag;
    }
}
