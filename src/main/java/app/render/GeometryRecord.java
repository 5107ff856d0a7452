/*
 * Lays out a column span as a 29-byte record of type 151: max and min index as doubles, then
 * width, weight, orientation and a final flag byte.
 */
package app.render;

import app.render.common.util.ByteConverter;

class GeometryRecord extends BaseRecord {
	GeometryRecord() {
		super();
		this.recordType = 151;
	}

	void fill(ColumnSpan column, boolean hidden, boolean userSet) {
		data = new byte[29];

		System.arraycopy(ByteConverter.toBytes((double) column.getMaxIndex()), 0, data, 0, 8);
		System.arraycopy(ByteConverter.toBytes((double) column.getMinIndex()), 0, data, 8, 8);
		System.arraycopy(ByteConverter.toBytes(column.getWidth()), 0, data, 16, 4);
		System.arraycopy(ByteConverter.toBytes(column.getWeight()), 0, data, 20, 4);
		// Bytes 25 to 27 are left zero.
		data[24] = column.getOrientation();

		// Bit 1 is only ever set together with bit 0, so userSet matters only for hidden columns.
		if (hidden) {
			data[28] |= 0x00000001;
			if (!userSet) {
				data[28] |= 0x00000002;
			}
		}
	}
}
