/*
 * Keeps CellText items added by addItem and returns them by index; the constructor ignores its
 * owner.
 */
package app.render;

import app.render.common.util.collection.ListUtil;

public class ItemList3 extends ListBase {

    ItemList3(ItemListOwner owner) {

    }

    void addItem(CellText element) {
        ListUtil.add(items, element);
    }

    @Override
    public CellText get(int index) {
        return items.get(index);
    }

}
