package app.render;

/**
 * The resources a sheet anchors on its rows (slots below top are in use, some of them empty;
 * count is how many hold an entry).
 */
class RowSlots {
    ResourceEntry[] slots = new ResourceEntry[8];
    int top;
    int count;

    void removeAt(int index) {
        if (this.slots[index] != null) {
            this.slots[index] = null;
            this.count--;
        }
    }

    void clear() {
        for (int i = 0; i < this.top; i++) {
            this.slots[i] = null;
        }
        this.top = 0;
        this.count = 0;
    }
}
