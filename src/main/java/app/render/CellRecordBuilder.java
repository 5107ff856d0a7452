package app.render;

import app.render.common.util.ByteConverter;

class CellRecordBuilder {
	
	/**
	 * Returns a reference record for the specified workbook and range.
	 * 
	 * @param document
	 *            the workbook
	 * @param columnInfoByte
	 *            the value looked up in the reference table
	 * @param entry
	 *            the range
	 * @return the new record
	 */
	static byte[] buildRecord(Workbook document, int columnInfoByte, Entry entry) {
		byte[] record;
		int refIndex = document.getReferenceTable().lookup(document.getCurrentSheet(), columnInfoByte);
		// A range of more than one cell gets the 23-byte layout with both corners; a single cell
		// gets the 17-byte layout with one row and one column.
		if ((entry.firstRow != entry.lastRow) || (entry.firstColumn != entry.lastColumn)) {
			record = new byte[23];
			record[0] = 15;
			record[4] = 59;
			// Rows take 4 bytes (7 and 11) and columns 2 bytes (15 and 17).
			RefEncoder.putRow(record, 7, entry.firstRow, 0, true, false);
			RefEncoder.putRow(record, 11, entry.lastRow, 0, true, false);
			RefEncoder.putColumn(record, 15, entry.firstColumn, 0, true, false);
			RefEncoder.putColumn(record, 17, entry.lastColumn, 0, true, false);
		} else {
			record = new byte[17];
			record[0] = 9;
			record[4] = 58;
			RefEncoder.putRow(record, 7, entry.firstRow, 0, true, false);
			RefEncoder.putColumn(record, 11, entry.firstColumn, 0, true, false);
		}
		// The reference index fills bytes 5 and 6, between the tag byte and the first row.
		System.arraycopy(ByteConverter.toBytes(refIndex), 0, record, 5, 2);
		return record;
	}
}
