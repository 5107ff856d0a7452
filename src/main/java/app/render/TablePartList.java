package app.render;

/**
 * The table parts of a sheet, in record order.
 */
class TablePartList extends ListBase {
    void add(Element2 element) {
        this.items.add(element);
    }
}
