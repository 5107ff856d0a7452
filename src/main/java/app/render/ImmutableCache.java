/*
 * Holds an image of a CellStore's rows as mark arrays, searched with BinarySearch and holding at
 * most as many rows as the store, and fills it lazily. The constructor either captures every row
 * at once (option bit 1, where bit 2 keeps only rows with matches) or loads rows until the first
 * one with a flagged cell and then reverses them. Other rows are inserted later, when holder()
 * lookups or cursors reach them. holder() keeps up to three recent CellHolders, and entry() writes
 * a holder's change version into rowMarks so later holders start from it. Cursors merge the
 * store's row cursor into the image, and refresh() re-aligns their ranges whenever rowCount has
 * grown.
 */
package app.render;

import app.stream.log.Log;

/**
 * Row tree keeping a static image of the rows of a CellStore.
 * Rows missing from the image are loaded and inserted on first access.
 */
class ImmutableCache implements RowTree, Seekable {

	/**
	 * Passed to every CellHolder this class creates.
	 */
	private CacheContext context;
	private RowTable source;

	/**
	 * Row numbers set by the constructor; they stay -1 when no matching row is found or the store
	 * has fewer than two rows.
	 */
	private int firstRow;
	private int lastRow;
	/**
	 * Count of filled slots at the front of rows; insertRow raises it, and it can reach
	 * rows.length but not pass it.
	 */
	private int rowCount;

	private CellStore index;

	/**
	 * Each entry is a row mark; keyAt reads its second-to-last element and stampAt its last.
	 */
	private int[][] rows;
	/**
	 * Parallel to rows and shifted with it on insert; -1 means no change version has been recorded
	 * for that slot.
	 */
	private int[] rowMarks;

	/**
	 * 0 means no cached holder, 1 only first, 2 and 3 first and second (2 with first newer), and 4
	 * to 9 one recency order of all three slots each.
	 */
	private int state;
	private CellHolder first;
	private CellHolder second;
	private CellHolder third;

	/**
	 * Start hint for the next BinarySearch, later reused as the insertion point; lastIndex is the
	 * matching hint for index.find.
	 */
	private int searchFloor;
	private int lastIndex;

	ImmutableCache(CacheContext context, RowTable source, 
			int options) {

		searchFloor = 0;
		this.context = context;
		this.source = source;
		index = source.store;
		// Capacity equals the store size, so once rowCount reaches it no further row can be
		// inserted.
		rows = new int[index.size()][];

		rowCount = 0;
		int first = -1;
		int middle = -1;
		int last = -1;

		// With zero or one row nothing is preloaded, and firstRow and lastRow stay -1.
		if (rows.length > 1) {

			if ((options & 1) == 1) {

				// only rows with matching data are kept
				boolean sparse = (options & 2) != 0;

				IntCursor rowIt = index.rows(-1, -1, false);
				Row rowCells = null;

				while (true) {

					int r = rowIt.next();
					if (r < 0) {
						break;
					}

					rowCells = index.load(r);
					if (!sparse || rowCells.matchCount() > 0) { // has data matching the filter

						rows[rowCount++] = rowCells.mark();
					}
				}

				// After shrinking, rowCount equals rows.length, so the image counts as full and
				// later lookups and cursors insert nothing.
				if (rowCount < rows.length) {

					int[][] temp = new int[rowCount][];
					System.arraycopy(rows, 0, temp, 0, rowCount);
					rows = temp;
				}

				// rowCells is the last row the store cursor returned; if it has matches it sits at
				// rows[rowCount-1], so f steps past it, l takes its number and m is set if one of
				// its cells is flagged.
				if (rowCount > 0) {

					int f = rowCount-1;
					int l = -1;
					int m = -1;

					if (rowCells.matchCount() > 0) { // the row has data matching the filter

						f--;
						l = rowCells.number();

						// find the first flagged cell
						for (IntCursor cellIt = rowCells.cells(); ; ) {

							int c = cellIt.next();
							if (c < 0) {
								break;
							}
							if (rowCells.flags(c) != 0) { // found matching value

								m = rowCells.number();
								break;
							}
						}
					}

					// check previous rows for matching values if did not found on last row
					if (m < 0 && f > -1) {

						Row previousRow = index.resolve(rows[f]);
						l = previousRow.number();

						do {
							for (IntCursor cellIt = previousRow.cells(); ; ) {

								int c = cellIt.next();
								if (c < 0) {
									break;
								}
								if (previousRow.flags(c) != 0) { // found matching value

									m = previousRow.number();
									break;
								}
							}

							if (m < 0 && --f > -1) {

								previousRow = index.resolve(rows[f]);
								continue;
							}
							break;

						} while (true);
					}

					first = l;
					last = m;
				}
			}
			else {

				// Reads rows in ascending order and stops after the first row with a flagged cell;
				// capacity left over is filled by later inserts.
				IntCursor rowIt = index.rows(-1, -1, true);
				Row rowCells = null;

				while (true) {

					int r = rowIt.next();
					if (r < 0) {
						break;
					}

					rowCells = index.load(r);
					rows[rowCount++] = rowCells.mark();

					// first records the number of the earliest row with any match, middle the
					// number of the earliest row with a flagged cell.
					if (rowCells.matchCount() > 0) { // the row has data matching the filter

						if (first < 0) {

							first = rowCells.number();
						}

						// find the first flagged cell
						for (IntCursor cellIt = rowCells.cells(); ; ) {

							int c = cellIt.next();
							if (c < 0) {
								break;
							}
							if (rowCells.flags(c) != 0) { // found matching value

								middle = rowCells.number();
								break;
							}
						}

						if (middle > -1) {

							break;
						}
					}
				}

				// reverse rows
				int f = 0;
				int l = rowCount-1; 
				int[] rowMark;

				// Swaps mirrored pairs; with rowCount 5, i runs 1 then 0, swapping slots 1 and 3,
				// then 0 and 4, while slot 2 stays.
				for (int i = (rowCount >> 1)-1; i > -1; --i) {

					rowMark = rows[f+i];
					rows[f+i] = rows[l-i];
					rows[l-i] = rowMark;
				}

				last = middle;
			}
		}

		firstRow = first;
		lastRow = last;

		// Sized to capacity, not to rowCount, so insertRow can shift both arrays in step.
		rowMarks = new int[rows.length];

		for (int i = 0; i < rowMarks.length; ++i) {

			rowMarks[i] = -1;
		}
	}

	private CellHolder createCellHolder(Row row) {

		return new CellHolder(context, source, row, false);
	}

	/**
	 * Needs rowCount < rows.length; slots pos to rowCount-1 move up one, e.g. rowCount 3 and pos 1
	 * move slots 1 and 2 to 2 and 3.
	 */
	private Row insertRow(int r, int pos) {

		Row row = index.load(r);

		if (pos < rowCount) {

			System.arraycopy(rows, pos, rows, pos+1, rowCount-pos);
			System.arraycopy(rowMarks, pos, rowMarks, pos+1, rowCount-pos);
		}

		rows[pos] = row.mark();
		rowMarks[pos] = -1;
		rowCount++;

		return row;
	}

	@Override
	public int rowCount() {

		return rowCount;
	}

	@Override
	public int firstRow() {

		return firstRow;
	}

	@Override
	public int lastRow() {

		return lastRow;
	}

	@Override
	public int keyAt(int i) {

		int[] markRow = rows[i];
		return markRow[markRow.length-2];
	}

	public int stampAt(int i) {

		int[] markRow = rows[i];
		return markRow[markRow.length-1];
	}

	private Row getRow(int i) {

		return index.resolve(rows[i]);
	}

	/**
	 * Returns the cached row when the binary search finds r, otherwise tries to insert it from the
	 * store; null means either a full image or a row the store lacks.
	 */
	private CellHolder loadNewCell(int r) {

		searchFloor = BinarySearch.search(this, r, searchFloor);
		if (searchFloor > -1) {

			return loadCell(searchFloor);
		}

		// A negative result encodes the insertion point, e.g. -4 becomes 3.
		searchFloor = -searchFloor-1;
		if (rowCount == rows.length) { // the image is full, nothing more can be inserted

			// Clamps the hint to the last valid slot so the next search starts inside the array.
			if (searchFloor == rowCount) {

				searchFloor--;
			}
			return null;
		}

		// On a miss, the store's insertion point is kept as the next hint.
		lastIndex = index.find(r, lastIndex);

		if (lastIndex >= 0) {

			return new CellHolder(context, source, 
					insertRow(lastIndex, searchFloor), false);
		}
		else {

			lastIndex = -lastIndex-1;
		}

		return null;
	}

	private CellHolder loadCell(int i) {

		CellHolder cell = new CellHolder(context, source, 
				getRow(i), false);

		// Carries over any version that entry() recorded for this slot.
		cell.changes.setVersion(rowMarks[i]);

		return cell;
	}

	@Override
	public Row row(int i) {

		CellHolder cell = holder(i);
		return cell == null? null: cell.row;
	}

	@Override
	public CellValue value(int row, CellValue column, int flags) {

		CellHolder cell = holder(row);
		if (cell == null) {

			return null;
		}

		// A pending change for the column wins over the stored value, and touch() is called on it
		// before it is returned.
		CellEntry entry = cell.changes.find(column.id);
		if (entry != null) {

			entry.touch();
			return entry.value;
		}

		int offset = cell.changes.offsetOf(column.id);
		// A negative offset means the row has no such column.
		if (offset < 0) {

			return null;
		}

		return cell.row.value(offset, column, flags);
	}

	@Override
	public CellEntry entry(int i, int rv) {

		CellHolder cell = holder(i);
		if (cell == null) {

			return null;
		}

		// The new or found entry may raise the holder's version, which is then stored for the slot
		// that BinarySearch finds for i.
		CellEntry entry = cell.changes.entry(rv, true, false);
		// change row modification mark
		rowMarks[BinarySearch.search(this, i, searchFloor)] = cell.changes.version();

		return entry;
	}

	/**
	 * Each hit moves the slot to most recent; a miss fills an empty slot or replaces the least
	 * recent one, and a null load leaves the state unchanged.
	 */
	@Override
	public CellHolder holder(int r) {

		// keeps up to three recently used holders; the state tells their order
		CellHolder cell;

		switch (state) {

		default:
			cell = loadNewCell(r);
			if (cell != null) {

				state = 1;
				first = cell;
			}
			break;

		case 1:
			if (first.row.number() == r) {

				cell = first;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 3;
				second = cell;
			}
			break;

		case 2:
			if (first.row.number() == r) {

				cell = first;
			}
			else if (second.row.number() == r) {

				state = 3;
				cell = second;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 8;
				third = cell;
			}
			break;

		case 3:
			if (second.row.number() == r) {

				cell = second;
			}
			else if (first.row.number() == r) {

				state = 2;
				cell = first;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 9;
				third = cell;
			}
			break;

		// Order first, second, third: a hit on second gives 6 and on third gives 8, while a miss
		// replaces third and also gives 8.
		case 4:
			if (first.row.number() == r) {

				cell = first;
			}
			else if (second.row.number() == r) {

				state = 6;
				cell = second;
			}
			else if (third.row.number() == r) {

				state = 8;
				cell = third;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 8;
				third = cell;
			}
			break;

		case 5:
			if (first.row.number() == r) {

				cell = first;
			}
			else if (third.row.number() == r) {

				state = 8;
				cell = third;
			}
			else if (second.row.number() == r) {

				state = 6;
				cell = second;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 6;
				second = cell;
			}
			break;

		case 6:
			if (second.row.number() == r) {

				cell = second;
			}
			else if (first.row.number() == r) {

				state = 4;
				cell = first;
			}
			else if (third.row.number() == r) {

				state = 9;
				cell = third;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 9;
				third = cell;
			}
			break;

		case 7:
			if (second.row.number() == r) {

				cell = second;
			}
			else if (third.row.number() == r) {

				state = 9;
				cell = third;
			}
			else if (first.row.number() == r) {

				state = 4;
				cell = first;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 4;
				first = cell;
			}
			break;

		// Order third, first, second: a miss replaces second, giving second, third, first, which
		// is state 7.
		case 8:
			if (third.row.number() == r) {

				cell = third;
			}
			else if (first.row.number() == r) {

				state = 5;
				cell = first;
			}
			else if (second.row.number() == r) {

				state = 7;
				cell = second;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 7;
				second = cell;
			}
			break;

		case 9:
			if (third.row.number() == r) {

				cell = third;
			}
			else if (second.row.number() == r) {

				state = 7;
				cell = second;
			}
			else if (first.row.number() == r) {

				state = 5;
				cell = first;
			}
			else if ((cell = loadNewCell(r)) != null) {

				state = 5;
				first = cell;
			}
			break;
		}

		return cell;
	}

	@Override
	public Cursor3 cursor(int start, int end, boolean asc) {

		if (asc) {

			return new ForwardRowEnumerator(this, start, end);
		}
		else {

			return new ReverseRowEnumerator(this, start, end);
		}
	}

	/**
	 * Positions index, lowIndex and highIndex refer to the image, with highIndex exclusive;
	 * nextRow is the store row not yet merged, or -1.
	 */
	private abstract class RowEnumerator extends Cursor3 {

		protected ImmutableCache table;

		protected int index;
		protected int lowIndex;
		protected int highIndex;

		protected IntCursor rowIter;

		protected Row currentCells;
		protected CellHolder currentHolder;
		protected int currentValue;

		protected int startValue;
		protected int endValue;
		protected int nextRow;

		/**
		 * True when there is no store cursor left to merge, so the range is read only from the
		 * image.
		 */
		private boolean exhausted;
		/**
		 * Count of rows the range should finally hold; when the image range reaches it, merging
		 * stops.
		 */
		protected int expectedSpan;
		/**
		 * rowCount seen at the last refresh; a larger rowCount means rows were inserted elsewhere
		 * since then.
		 */
		private int seenState;

		RowEnumerator(ImmutableCache table, int start, int end, boolean asc) {
			super();

			this.table = table;

			currentValue = -1;
			seenState = table.rowCount;

			if (start >= 0 || end >= 0) {

				nextRow = -1;

				int rowCount = -1;
				int startKey = -1;
				int endKey = -1;

				// locate rows to check which are between start and end
				if (seenState < this.table.rows.length) {

					// Counts store rows in range; with asc the first row's key becomes endKey and
					// the last's startKey, and the other way round otherwise.
					rowIter = table.index.rowsBetween(start, end, asc);

					rowCount = 0;
					startKey = start;
					endKey = end;

					if (rowIter != null) {

						nextRow = rowIter.next();

						if (nextRow >= 0) {

							rowCount = 1;

							int key = this.table.index.keyOf(nextRow);
							if (asc) {

								endKey = key;
							}
							else {

								startKey = key;
							}

							int next;
							while ((next = rowIter.next()) >= 0) {

								rowCount++;
								nextRow = next;
							}

							if (asc) {

								startKey = this.table.index.keyOf(nextRow);
							}
							else {

								endKey = this.table.index.keyOf(nextRow);
							}
						}
					}
				}
				else {

					// A full image needs no store cursor; bounds and span come from image
					// positions below.
					startKey = start;
					endKey = end;
					rowCount = -1;
					exhausted = true;
				}

				if (rowCount == 0) {

					// means there are no rows within first and last values anyway
					expectedSpan = 0;
					startValue = start;
					endValue = end;
					lowIndex = highIndex = -1;
					exhausted = true;
				}
				else {

					highIndex = -1;

					// evaluate the range of rows considering first and last values
					if (start < 0) {

						lowIndex = 0;
					}
					else {

						// A miss gives the insertion point, e.g. -3 becomes 2; with end equal to
						// start the range is empty there, but a hit spans that one slot.
						int r = lowIndex = BinarySearch.search(table, start, -1);
						if (lowIndex < 0) {

							lowIndex = -r-1;
							if (end == start) {

								highIndex = lowIndex;
							}
						}
						else if (end == start) {

							highIndex = r+1;
						}
					}

					if (end < 0) {

						highIndex = this.seenState;
					}
					else if (highIndex < 0) {

						// Made exclusive: a hit at 5 gives 6, a miss at encoded -6 gives 5.
						int r = highIndex = BinarySearch.search(table, end, -1);
						if (highIndex < 0) {

							highIndex = -r-1;
						}
						else {

							highIndex += 1;
						}
					}

					if (rowCount < 0) {

						// Keys are read from the image's own first and last rows in the range.
						expectedSpan = highIndex - lowIndex;
						if (expectedSpan > 1) {

							startKey = this.table.keyAt(lowIndex);
							endKey = this.table.keyAt(highIndex-1);
						}
						else if (expectedSpan == 1) {

							startKey = this.table.keyAt(lowIndex);
							endKey = startKey;
						}
					}
					else {

						expectedSpan = rowCount;

						// Fewer image rows than store rows means merging is needed; the cursor is
						// rewound because counting consumed it.
						if (highIndex-lowIndex < expectedSpan) {

							exhausted = false;
							rowIter.rewind();
							nextRow = rowIter.next();
						}
						else {

							exhausted = true;
							rowIter = null;
							nextRow = -1;
						}
					}

					startValue = startKey;
					endValue = endKey;
				}
			}
			else {

				// Unbounded: the span is the full capacity, so merging goes on until every store
				// row is in the image.
				expectedSpan = this.table.rows.length;
				lowIndex = 0;
				highIndex = seenState;

				if (highIndex < expectedSpan) {

					exhausted = false;
					rowIter = this.table.index.rows(-1, -1, asc);
					nextRow = rowIter.next();

					start = this.table.index.keyOf(nextRow);

					if (asc) {

						endValue = start;
						startValue = this.table.index.keyOf(this.table.index.adjacent(-1, false));
					}
					else {

						startValue = start;
						endValue = this.table.index.keyOf(this.table.index.adjacent(-1, true));
					}
				}
				else {

					exhausted = true;
					rowIter = null;
					nextRow = -1;

					startValue = start;
					endValue = end;
				}
			}
		}

		@Override
		public void seek(int cellValue) {

			// Clears the current key so refresh() realigns index through resetIndex rather than by
			// key.
			currentValue = -1;
			refresh();

			if (!exhausted) {

				rowIter.skipTo(cellValue);
				nextRow = rowIter.next();
			}

			currentCells = null;
			currentHolder = null;
		}

		@Override
		public void sync(int offset, int count) {

			// Only reports through Log; no cursor state changes.
			Log.report("Check the logic of using CellsAccessorImmutableCache.RowEnumerator, it should not be synchronized.");
		}

		@Override
		public Object current() {

			return holder();
		}

		@Override
		public void reset() {

			super.reset();

			currentValue = -1;
			currentCells = null;
			currentHolder = null;

			// Refresh comes before resetIndex so the index starts from up-to-date bounds.
			refresh();
			resetIndex();

			if (!exhausted) {

				rowIter.rewind();
				nextRow = rowIter.next();
			}
		}

		@Override
		public int stamp() {

			return table.stampAt(index);
		}

		@Override
		public Row row() {

			if (currentCells == null) {

				currentCells = table.getRow(index);
			}

			return currentCells;
		}

		@Override
		public CellHolder holder() {

			if (currentHolder == null) {

				if (currentCells == null) {

					currentCells = table.getRow(index);
				}

				currentHolder = table.createCellHolder(currentCells);
				// Gives the holder the version entry() recorded for this slot.
				currentHolder.changes.setVersion(table.rowMarks[index]);
			}

			return currentHolder;
		}

		@Override
		public void refresh() {

			// Rows inserted by holder() or another cursor shift positions, so the bounds must be
			// recomputed.
			if (table.rowCount == seenState) { // no rows inserted since previous seek

				return;
			}
			seenState = table.rowCount;

			if (exhausted) {

				// shift the range by the rows inserted before it
				int r = BinarySearch.search(table, startValue, lowIndex);
				// E.g. lowIndex 3 and startValue now found at 5 move lowIndex, highIndex and index
				// up by 2; a miss gives no shift.
				r = r - lowIndex;

				if (r > 0) {

					lowIndex += r;
					highIndex += r;
					index += r;
				}
			}
			else {

				lowIndex = BinarySearch.search(table, startValue, lowIndex);
				if (lowIndex < 0) {

					lowIndex = -lowIndex-1;
				}

				highIndex = BinarySearch.search(table, endValue, highIndex);
				highIndex = highIndex < 0? -highIndex-1: highIndex+1;

				// Every store row in range is now in the image, so the store cursor is dropped.
				if (highIndex-lowIndex == expectedSpan) {

					exhausted = true;
					rowIter = null;
					nextRow = -1;
				}

				// Finds the current row again by its key, since inserts may have moved it.
				if (currentValue > -1) {

					index = BinarySearch.search(table, currentValue, index);
				}
				else {

					resetIndex();
				}
			}
		}

		@Override
		public boolean isStatic() {

			return true;
		}

		protected abstract void resetIndex();
	}

	private class ReverseRowEnumerator extends RowEnumerator {

		ReverseRowEnumerator(ImmutableCache table, int start, 
				int end) {

			super(table, start, end, false);

			// Starts one before lowIndex because next() increments first.
			index = lowIndex-1;
		}

		@Override
		public void seek(int cellValue) {

			super.seek(cellValue);

			index = BinarySearch.search(table, cellValue, index);
			// Leaves index one before the target: a hit at 6 gives 5, and an insertion point of 4
			// (encoded -5) gives 3; next() then lands on 6 or 4.
			index = index < 0? -index-2: index-1;
		}

		@Override
		public boolean next() {

			currentCells = null;
			currentHolder = null;

			refresh();

			++index;
			if (nextRow < 0) { // no more rows in source

				if (index >= highIndex) {

					return false;
				}

				currentValue = table.keyAt(index);
				return true;
			}

			if (index < highIndex) {

				// A smaller store key belongs before the image row at index, so it is inserted
				// there; otherwise the image row is used as is.
				if (table.index.keyOf(nextRow) < table.keyAt(index)) {

					table.insertRow(nextRow, index);
					highIndex++;
				}
			}
			else {

				// Past the end, the store row is added at index.
				table.insertRow(nextRow, index);
				highIndex++;
			}

			// The store cursor moves on after each step, whether or not a row was inserted.
			nextRow = rowIter.next();
			currentValue = table.keyAt(index);
			return true;
		}

		@Override
		protected void resetIndex() {

			index = lowIndex-1;
		}
	}

	private class ForwardRowEnumerator extends RowEnumerator {

		ForwardRowEnumerator(ImmutableCache table, int start, 
				int end) {

			super(table, start, end, true);

			// Starts at highIndex because next() decrements first.
			index = highIndex;
		}

		@Override
		public void seek(int cellValue) {

			super.seek(cellValue);

			index = BinarySearch.search(table, cellValue, index);
			// A hit at 6 gives 7, and an insertion point of 4 gives 4; next() then lands on 6 or
			// 3.
			index = index < 0? -index-1: index+1;
		}

		@Override
		public boolean next() {

			currentCells = null;
			currentHolder = null;

			refresh();

			--index;
			if (nextRow < 0) { // no more rows in source

				if (index < lowIndex) {

					return false;
				}

				currentValue = table.keyAt(index);
				return true;
			}

			if (index<lowIndex) { // first row encountered

				// Below the range the store row becomes the new first slot; index moves back up to
				// it.
				table.insertRow(nextRow, lowIndex);
				index++;
				highIndex++;
			}
			else if (table.index.keyOf(nextRow) > table.keyAt(index)) {

				// A larger store key belongs above the current row, so index moves up and the row
				// is inserted at that slot.
				index++;

				table.insertRow(nextRow, index);
				highIndex++;
			}

			nextRow = rowIter.next();
			currentValue = table.keyAt(index);
			return true;
		}

		@Override
		protected void resetIndex() {

			index = highIndex;
		}
	}
}
