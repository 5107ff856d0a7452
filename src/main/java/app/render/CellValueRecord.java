/*
 * Serializes one cell into a type 267 record: an 8-byte header (a flag byte, a looked-up kind code
 * at bytes 2–3 and a value-type code at bytes 4–7), then the cell's format string, then a payload
 * chosen by the cell's type, mode and value class. The constructor sizes the buffer first and
 * writes into it second, so both branch chains must test the cases in the same order.
 */
package app.render;

import app.render.common.util.ByteConverter;

class CellValueRecord extends BaseRecord {
	CellValueRecord(CellFormat cell) {
		this.recordType = 267;
		// Reserves 4 bytes plus two per character for each string written; e.g. format "0.00" with
		// a Double value gives 8 + 4 + 8 + 8 = 28 bytes.
		int length = 8 + 4 + cell.format.length() * 2;
		int valueType = 0;
		// header: 0 for type 1 cells, 2 for raw data, 1 for typed values
		byte headerType = 1;
		String secondaryText = null;
		byte[] rawData = null;

		if (cell.getType() == 1) {
			headerType = 0;
			secondaryText = cell.getStringValue();
			if (secondaryText == null) {
				valueType = 0;
			} else {
				valueType = 1;
				length += 4 + secondaryText.length() * 2;
			}
		} else if (cell.mode == 0) {
			headerType = 2;
			// In mode 0 the value must be a byte array, and it is copied unchanged after the
			// format string.
			rawData = (byte[]) cell.getValue();
			length += rawData.length;
		} else if (cell.getValue() instanceof Boolean) {
			valueType = 4;
			length++;
		} else if (cell.getValue() instanceof Double) {
			valueType = 1;
			length += 8;
		} else if (cell.getValue() instanceof Integer) {
			valueType = 2048;
			length += 8;
		} else if (cell.getValue() instanceof String) {
			valueType = 2;
			length += 4 + ((String) cell.getValue()).length() * 2;
		}

		this.data = new byte[length];
		byte headerFlags = headerType;
		// Shared cells add bit 8 to the header byte; byte 1 stays zero.
		if (cell.shared) {
			headerFlags = (byte) (headerType | 8);
		}

		this.data[0] = headerFlags;
		System.arraycopy(ByteConverter.toBytes(RecordFactory.lookup(cell.kind)), 0, this.data, 2, 2);
		System.arraycopy(ByteConverter.toBytes(valueType), 0, this.data, 4, 4);
		// writeString returns the offset just past the format string, which is where the payload
		// starts.
		int offset = BiffStrings.writeString(this.data, 8, cell.format);
		if (cell.getType() == 1) {
			if (secondaryText != null) {
				BiffStrings.writeString(this.data, offset, secondaryText);
			}
		} else if (cell.mode == 0) {
			System.arraycopy(rawData, 0, this.data, offset, rawData.length);
		} else if (cell.getValue() instanceof Boolean) {
			this.data[offset] = (byte) (((Boolean) cell.getValue()).booleanValue() ? 1 : 0);
		} else if (cell.getValue() instanceof Double) {
			System.arraycopy(ByteConverter.toBytes(((Double) cell.getValue()).doubleValue()), 0, this.data, offset, 8);
		} else if (cell.getValue() instanceof Integer) {
			System.arraycopy(ByteConverter.toBytes(((Integer) cell.getValue()).intValue()), 0, this.data, offset, 4);
		} else if (cell.getValue() instanceof String) {
			BiffStrings.writeString(this.data, offset, (String) cell.getValue());
		}
	}
}
