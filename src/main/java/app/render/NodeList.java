package app.render;

/**
 * The columns of a table part, in record order.
 */
class NodeList extends ListBase {
    void add(EntryInfo node) {
        this.items.add(node);
    }

    @Override
    public EntryInfo get(int index) {
        return this.items.get(index);
    }
}
