/*
 * Orders SortEntry objects by ascending integer sort key.
 */
package app.render;

import java.util.Comparator;

class SortKeyComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SortEntry e1 = (SortEntry) o1;
		SortEntry e2 = (SortEntry) o2;

		int k1 = e1.sortKey, k2 = e2.sortKey;

		// -1 marks a key not yet computed; the new key is stored back on the entry, so compare
		// changes its arguments.
		if (k1 == -1) {
			k1 = SortKeys.keyOf(e1.value);
			e1.sortKey = k1;
		}
		if (k2 == -1) {
			k2 = SortKeys.keyOf(e2.value);
			e2.sortKey = k2;
		}
		if (k1 > k2) {
			return 1;
		} else if (k2 > k1) {
			return -1;
		} else {
			return 0;
		}
	}
}
