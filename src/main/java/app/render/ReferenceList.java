package app.render;

/**
 * The cells a formula token refers to, in the order written.
 */
class ReferenceList extends ListBase {
    void add(ReferenceItem item) {
        this.items.add(item);
    }

    @Override
    public ReferenceItem get(int index) {
        return this.items.get(index);
    }
}
