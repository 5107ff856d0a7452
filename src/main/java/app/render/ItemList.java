/*
 * Keeps list items in the inherited items collection.
 */
package app.render;

import app.render.common.util.collection.ListUtil;
import java.util.Iterator;

public class ItemList extends ListBase {
	ItemList(ItemListOwner owner) {
	}

	void addItem(ListItem item) {
		ListUtil.add(items, item);
	}

	boolean allVisible() {
		// An empty list counts as all visible; the scan stops at the first hidden item.
		Iterator iter = iterator();
		while (iter.hasNext()) {
			ListItem item = (ListItem) iter.next();
			if (!item.isVisible()) {
				return false;
			}
		}
		return true;
	}

	void removeItem(ListItem item) {
		items.remove(item);
	}

	@Override
	public ListItem get(int n) {
		return items.get(n);
	}
}
