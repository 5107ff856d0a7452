package app.render;

public class ItemList2 extends ListBase {
	/**
	 * Adds the specified item to the end of the list.
	 * 
	 * @param value
	 *            the new item
	 * 
	 * @return the index of the added item
	 */
	int add(ListItem value) {
		app.render.common.util.collection.ListUtil.add(items, value);
		// The item is appended last, so its index is size minus one.
		return items.size() - 1;
	}

	@Override
	public ListItem get(int rowIndex) {
		return items.get(rowIndex);
	}
}
