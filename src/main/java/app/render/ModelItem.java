package app.render;

/**
 * An item of a sheet of one kind, with its data and the properties changed on it, one bit each
 * (codeToIndex gives the bit of a property code).
 */
abstract class ModelItem {
    ItemSource source;
    ItemData data;
    int changed;

    ModelItem(ItemSource source) {
        this.source = source;
    }

    /**
     * The bit of the property with that code, or -1 for a code the item does not keep.
     */
    abstract int codeToIndex(int code);

    public abstract int getKind();

    void markChanged(int code) {
        int index = this.codeToIndex(code);
        if (index >= 0) {
            this.changed |= 1 << index;
        }
    }
}
