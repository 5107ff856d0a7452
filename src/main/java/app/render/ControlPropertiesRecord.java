/*
 * Builds a fixed 18-byte record from a format source's scale settings. The constructor starts from
 * default bytes. Each setting that is not automatic clears one bit of the flag byte at 0x10 and
 * writes a 16-bit value at its own offset. Minimum and maximum first pass through toUnitValue,
 * which uses toUnits for date base units and a plain or serial number otherwise.
 */
package app.render;

import app.render.common.util.ByteConverter;

class ControlPropertiesRecord extends Base {
	// Mode 1 counts months and mode 2 years since the start of the date system.
	double toUnits(double value, int mode, boolean use1904) {
		switch (mode) {
			case 1 -> {
				Encoding dt = Converter.toDate(value, use1904);
				// Example: 1905-03 in the 1900 system gives (5 * 12) + 3 - 1 = 62.
				return ((dt.getYear() - (use1904 ? 1904 : 1900)) * 12) + dt.getMonth() - 1;
			}
			case 2 -> {
				return Converter.toDate(value, use1904).getYear() - (use1904 ? 1904 : 1900);
			}
			default -> {
				return value;
			}
		}
	}

	double toUnits(Encoding dt, int mode, boolean use1904) {
		return switch (mode) {
			case 1 -> (dt.getYear() - (use1904 ? 1904 : 1900)) * 12 + dt.getMonth() - 1;
			case 2 -> dt.getYear() - (use1904 ? 1904 : 1900);
			// Unlike the double overload, the default case turns the date into its serial number
			// instead of returning the input unchanged.
			default -> Converter.toSerialNumber(dt, use1904);
		};
	}

	ControlPropertiesRecord(FormatSource ctrl) {
		setType(0x1062);

		setLength(18);

		data = new byte[18];

		// These are default low bytes for the major and minor unit slots, overwritten only when
		// those units are not automatic.
		data[0x04] = 0x01;
		data[0x08] = 0x01;
		// The flag byte starts at 0xEF and later steps only set or clear single bits, so their
		// order decides the final value.
		data[0x10] = (byte) 0xEF;

		boolean use1904 = ctrl.getOwner().getWorkbook().getSettings().getCalculationSettings().isDate1904();
		int u;
		boolean dateUnits = false;
		if (ctrl.getCategoryType() == 2) {

			data[0x10] = (byte) (data[0x10] | 0x10);

			if (ctrl.isAutoBaseUnit()) {

			} else {
				data[0x10] = (byte) (data[0x10] & 0xDF);
				if (ctrl.getBaseUnit() != 0) {
					// dateUnits is true only for category type 2 with a manual, nonzero base unit;
					// it decides how min and max are converted below.
					dateUnits = true;
				}
			}

			u = ctrl.getBaseUnit();
			if (u == 0) {

			} else if (u == 1) {
				data[0x0C] = 0x01;
			} else if (u == 2) {
				data[0x0C] = 0x02;
			}
		}

		if (ctrl.isAutoMajorUnit()) {

		} else {
			data[0x10] = (byte) (data[0x10] & 0xFB);
			if (ctrl.getCategoryType() == 2 || ctrl.getCategoryType() == 0) {
				u = ctrl.getMajorUnitScale();

				if (u == 0) {

				} else if (u == 1) {
					data[0x06] = 0x01;
				} else if (u == 2) {
					data[0x06] = 0x02;
				}
			}

			// The unit is truncated to int, and only the first two bytes of the converted array
			// are kept.
			System.arraycopy(ByteConverter.toBytes((int) ctrl.getMajorUnit()), 0, data, 0x04, 2);
		}

		if (ctrl.isAutoMinorUnit()) {

		} else {
			data[0x10] = (byte) (data[0x10] & 0xF7);
			if (ctrl.getCategoryType() == 2 || ctrl.getCategoryType() == 0) {
				u = ctrl.getMinorUnitScale();

				if (u == 0) {

				} else if (u == 1) {
					data[0x0A] = 0x01;
				} else if (u == 2) {
					data[0x0A] = 0x02;
				}
			}

			System.arraycopy(ByteConverter.toBytes((int) ctrl.getMinorUnit()), 0, data, 0x08, 2);
		}

		if (ctrl.isAutoMinimum()) {

		} else {
			data[0x10] = (byte) (data[0x10] & 0xFE);
			// A value that is neither Double nor Encoding fails the cast inside toUnitValue.
			System.arraycopy(ByteConverter.toBytes((int) (toUnitValue(ctrl.getMinimum(), dateUnits, ctrl.getBaseUnit(), use1904))), 0, data, 0x00, 2);
		}

		if (ctrl.isAutoMaximum()) {

		} else {
			data[0x10] = (byte) (data[0x10] & 0xFD);
			System.arraycopy(ByteConverter.toBytes((int) (toUnitValue(ctrl.getMaximum(), dateUnits, ctrl.getBaseUnit(), use1904))), 0, data,
					0x02, 2);
		}

		if (ctrl.getCategoryType() != 0) {
			data[0x10] = (byte) (data[0x10] & 0x7F);
		}

		if (ctrl.getCrossType() == 2) {
			data[0x10] = (byte) (data[0x10] & 0xBF);
			System.arraycopy(ByteConverter.toBytes((int) ctrl.getCrossesAt()), 0, data, 0x0E, 2);
		}

		// This runs after the cross-type step, so autoCross sets bit 0x40 again even when cross
		// type 2 cleared it.
		if (ctrl.autoCross) {
			data[0x10] = (byte) (data[0x10] | 0x40);
		} else {

		}
	}

	double toUnitValue(Object val, boolean dateUnits, int baseUnit, boolean use1904) {
		return dateUnits
				? (val instanceof Double ? toUnits((Double) val, baseUnit, use1904)
						: toUnits((Encoding) val, baseUnit, use1904))
				: (val instanceof Double ? (Double) val : Converter.toSerialNumber((Encoding) val, use1904));
	}
}
