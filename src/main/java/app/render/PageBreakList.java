/*
 * Keeps page breaks sorted by position, each with a start–end range, capped at 1024 entries.
 * addOrMergeBreak inserts a new break or widens an overlapping one. shiftBreaks moves breaks at or
 * after a position and deletes those inside a removed span.
 */
package app.render;

import app.render.common.util.collection.ListUtil;

public class PageBreakList extends ListBase {
	PageBreakList() {
	}

	void addBreak(int start, int position) {
		// The start argument is ignored; the break spans the full range 0–1048575 and is appended
		// without sorting.
		addBreakRange(0, 1048575, position);
	}

	void addBreakRange(int start, int end, int position) {
		PageBreak pageBreak = new PageBreak(position);
		pageBreak.setStart(start);
		pageBreak.setEnd(end);
		ListUtil.add(this.items, pageBreak);
	}

	public int indexOfBreak(int start, int position) {
		return addOrMergeBreak(0, 1048575, position);
	}

	public int addOrMergeBreak(int start, int end, int position) {
		// The cap is checked before merging, so even a merge fails once 1024 breaks exist.
		if (this.items.size() >= 1024) {
			throw new LimitException(10, "The count of VPageBreaks cannot be larger than 1024.");
		}
		// merge into an overlapping break at the same position, else find the insertion point
		int index = 0;
		for (; index < this.items.size(); index++) {
			PageBreak pageBreak = get(index);
			if (pageBreak.getPosition() == position) {
				// At the same position, a range ending before this one's start is inserted ahead
				// of it and an overlapping one merges, e.g. 10–20 plus 15–30 becomes 10–30 at the
				// same index.
				if (end < pageBreak.getStart())
					break;
				if (start <= pageBreak.getEnd()) {
					pageBreak.setStart(Math.min(start, pageBreak.getStart()));
					pageBreak.setEnd(Math.max(end, pageBreak.getEnd()));
					return index;
				}
			} else if (pageBreak.getPosition() > position) {
				break;
			}
		}

		if (index >= this.items.size()) {
			index = -1;
		}

		PageBreak pageBreak = new PageBreak(position);
		pageBreak.setStart(start);
		pageBreak.setEnd(end);
		if (index != -1) {
			this.items.add(index, pageBreak);
			return index;
		}
		ListUtil.add(this.items, pageBreak);
		return this.items.size() - 1;
	}

	@Override
	public void removeAt(int index) {
		super.removeAt(index);
	}

	void shiftBreaks(int start, int count) {
		int index = 0;
		while (index < this.items.size()) {
			PageBreak pb = this.items.get(index);
			if (pb.getPosition() >= start) {
				int position;
				if (count < 0) {
					// Breaks in the removed span [start, start - count) are deleted without
					// advancing index; e.g. start 10, count -3 removes 10–12 and moves 13 to 10.
					if (start - count > pb.getPosition()) {
						this.items.remove(index);
						continue;
					}
					position = pb.getPosition() + count;
					if (position < start) {
						position = start;
					}
				} else {
					position = pb.getPosition() + count;
				}

				pb.setPosition(position);
			}
			index++;
		}
	}

	public int breakIndexFor(int position) {
		return addOrMergeBreak(0, 1048575, position);
	}

	@Override
	public PageBreak get(int index) {
			return this.items.get(index);
		}
}
