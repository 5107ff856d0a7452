/*
 * Tracks the style at a given index for a cursor. reset loads the collection's shared style, and
 * ensureOwned swaps in a private copy on first use so changes stay off the shared entry.
 */
package app.render;

import java.util.HashMap;

class CursorState {
	CellEntry source;

	HashMap cache;
	
	Style current;
	
	Style pending;

	int index;

	/**
	 * True while current is the collection's own style. ensureOwned copies it once and clears the
	 * flag.
	 */
	boolean dirty = true;

	public CursorState() {
		pending = null;
		index = -1;
	}
	
	public CursorState(int styleIndex, CacheContext cacheContext) {
		pending = null;
		reset(styleIndex, cacheContext);
	}

	public void ensureOwned() {
		if (dirty) {
			dirty = false;
			Style destStyle = new Style(current.getParent());
			destStyle.copyFrom(current);
			current = destStyle;
		}
	}

	public void reset(int styleIndex, CacheContext cacheContext) {
		dirty = true;
		StyleCollection styles = cacheContext.getOwner().getStyles();
		// out-of-range indexes fall back to style 15
		index = styleIndex < 0 || styleIndex >= styles.count() ? 15 : styleIndex;
		current = styles.get(index);
		// The cache and source are dropped together with the style.
		cache = null;
		source = null;
	}
}
