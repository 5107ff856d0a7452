package app.render;

/**
 * The stops of a gradient, in order.
 */
class ColorList extends ListBase {
    @Override
    public ColorEntry get(int index) {
        return this.items.get(index);
    }
}
