package app.render;

import java.util.ArrayList;

/**
 * Table of styles owned by a workbook.
 */
public class StyleTable {

	/** The entries. */
	ArrayList entries = new ArrayList();

	/** The owner. */
	private Workbook owner;

	/**
	 * Constructs a table for the specified owner.
	 * 
	 * @param owner
	 *            the owner
	 */
	StyleTable(Workbook owner) {
		this.owner = owner;
	}

	/**
	 * Returns the built-in style name for the given code.
	 * 
	 * @param code
	 *            the code
	 * 
	 * @return the name, or null if there is none
	 */
	private static String nameForCode(int code) {
		// Only code 8 has a built-in name; other codes have no name fallback.
		switch (code) {
			case 8:
				return "Hyperlink";

			default:
				return null;
		}
	}

	/**
	 * Adds a style to the end of the table.
	 * 
	 * @param style
	 *            the style
	 * @return the index of the added style
	 */
	int add(Style style) {
		app.render.common.util.collection.ListUtil.add(entries, style);
		// The style is appended last, so its index is size minus one.
		return entries.size() - 1;
	}

	/**
	 * Finds a style by its code, falling back to the built-in name.
	 * 
	 * @param code
	 *            the code
	 * 
	 * @return the style, or null if none is found
	 */
	Style findByCode(int code) {
		// Linear scan; the first entry with a matching code wins.
		for (int n = 0; n < size(); n++) {
			if (get(n).code == code) {
				return get(n);
			}
		}

		String name = nameForCode(code);

		if (name != null) {
			// The named fallback searches the owner's styles, not this table.
			return findByName(name);
		}

		return null;
	}

	/**
	 * Finds a style by name in the owner.
	 * 
	 * @param name
	 *            String
	 * 
	 * @return the style
	 */
	public Style findByName(String name) {
		// Needs a non-null owner; the lookup is delegated to the owner's style collection.
		return owner.getStyles().findByName(name);
	}

	/**
	 * Removes all entries.
	 */
	void clear() {
		entries.clear();
	}
	
	/**
	 * Appends the style, or replaces the entry with the same name.
	 * 
	 * @param style the style
	 * @param add whether to append
	 */
	void put(Style style, boolean add) {
		// add=true appends even when the name already exists; otherwise the first entry with an
		// equal name is replaced, and a style with no match is not added.
		if (add) {
			app.render.common.util.collection.ListUtil.add(entries, style);
		} else {
			for (int i = 0; i < size(); i++) {
				if (app.render.common.util.CompareUtil.isEqual(get(i).getName(), style.getName())) {
					entries.set(i, style); // replace
					return;
				}
			}
		}
	}

	/**
	 * Returns the number of elements in the list.
	 * 
	 * @return the size
	 */
	public int size() {
		return entries.size();
	}

	/**
	 * Returns the style at the given index.
	 * 
	 * @param index
	 *            int
	 * 
	 * @return the style
	 */
	public Style get(int index) {
		return (Style) entries.get(index);
	}
}
