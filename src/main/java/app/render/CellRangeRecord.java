/*
 * Builds a type 174 record from a range list. The record is an 8-byte header (count, first index,
 * last index, number of ranges) followed by 8 bytes per range.
 */
package app.render;

import app.render.common.util.ByteConverter;

/**
 * Record of type 174 listing cell ranges.
 */
class CellRangeRecord extends Base {

	/**
	 * Constructs and initializes the record from a range list.
	 * 
	 * @param range
	 *            the range list
	 */
	CellRangeRecord(RangeList range) {
		setType(174);
		setLength(8);
		int i = 0;
		// A null or empty range list leaves the length at the 8-byte header, and the range count
		// written at offset 6 is zero.
		if ((range.ranges != null) && (range.ranges.size() > 0)) {
			i = range.ranges.size();
			setLength(getLength() + (short) (8 * i));
		}
		// The buffer is sized only after the final length is known.
		data = new byte[getLength()];
		System.arraycopy(ByteConverter.toBytes(range.getCount()), 0, data, 0, 2);
		System.arraycopy(ByteConverter.toBytes(range.firstIndex), 0, data, 2, 2);
		System.arraycopy(ByteConverter.toBytes(range.lastIndex), 0, data, 4, 2);
		System.arraycopy(ByteConverter.toBytes(i), 0, data, 6, 2);
		if (i == 0) {
			return;
		}
		// adds the ranges.
		int offset = 8;
		// Each range fills the next 8 bytes: first row, last row, first column, last column. Three
		// ranges use offsets 8, 16 and 24, for a total length of 32.
		for (int n = 0; n < i; n++) {
			Entry entry = (Entry) range.ranges.get(n);
			System.arraycopy(ByteConverter.toBytes(entry.firstRow), 0, data, offset + 0, 2);
			System.arraycopy(ByteConverter.toBytes(entry.lastRow), 0, data, offset + 2, 2);
			System.arraycopy(ByteConverter.toBytes(entry.firstColumn), 0, data, offset + 4, 2);
			System.arraycopy(ByteConverter.toBytes(entry.lastColumn), 0, data, offset + 6, 2);
			offset += 8;
		}
	}
}
