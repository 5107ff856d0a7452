/*
 * Indexed collection of entries that can be counted, fetched, appended and cleared.
 */
package app.render;

import app.render.core.graphics.geom.Font;

interface EntryStore {
	int getCount();

	Entry getItem(int index);

	Entry addEntry(String string, Font font, Color color, LineFormat lineFormat, int count);

	void clear();

}
