package app.render;

import app.render.common.util.collection.ListUtil;
import java.util.Iterator;

public class ItemList extends ListBase {
	/**
	 * The owner argument is not kept.
	 */
	ItemList(ItemListOwner obj) {
	}

	void addItem(ListItem channel) {
		ListUtil.add(items, channel);
	}

	boolean allVisible() {
		// An empty list counts as all visible.
		Iterator iter = iterator();
		while (iter.hasNext()) {
			ListItem sb = (ListItem) iter.next();
			if (!sb.isVisible()) {
				return false;
			}
		}
		return true;
	}

	void removeItem(ListItem form) {
		items.remove(form);
	}

	@Override
	public ListItem get(int n) {
		return items.get(n);
	}
}
