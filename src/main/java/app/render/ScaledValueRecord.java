/*
 * Encodes a positive value as a two-byte scaled integer; zero or negative values leave both bytes
 * 0.
 */
package app.render;

import app.render.common.util.ByteConverter;

class ScaledValueRecord extends Base {
	ScaledValueRecord(double val, int fact) {
		setType(0x0099);

		setLength(2);

		data = new byte[2];

		if (val > 0) {
			if (val > 1) {
				System.arraycopy(ByteConverter.toBytes((int) Math.floor(val * 256 + fact + 0.5)), 0, data,
						0, 2);
			} else {
				// Example: val 0.5 with fact 0 gives floor(128.5) = 128.
				System.arraycopy(ByteConverter.toBytes((int) Math.floor(val * (256 + fact) + 0.5)), 0,
						data, 0, 2);
			}
		}
	}
}
