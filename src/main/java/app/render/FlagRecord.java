/*
 * Serializes protection options into a fixed 66-byte record of type 535: a two-byte id followed by
 * sixteen four-byte slots, each with a first byte of 1 or 0.
 */
package app.render;

import app.render.common.util.ByteConverter;

class FlagRecord extends BaseRecord {

	FlagRecord(ProtectionOptions flags) {
		super();
		this.recordType = 535;
		data = new byte[66];

		System.arraycopy(ByteConverter.toBytes(flags.getId()), 0, data, 0, 2);

		// Option 0 is stored inverted: its slot is 1 when the option is off.
		if (!flags.hasOption0()) {
			data[2] = 1;
		}
		if (flags.hasOption1()) {
			// Option k sits at offset 2 + 4k, so option 1 is at 6 and option 15 at 62; all other
			// bytes stay zero.
			data[6] = 1;
		}
		if (flags.hasOption2()) {
			data[10] = 1;
		}
		if (flags.hasOption3()) {
			data[14] = 1;
		}
		if (flags.hasOption4()) {
			data[18] = 1;
		}
		if (flags.hasOption5()) {
			data[22] = 1;
		}
		if (flags.hasOption6()) {
			data[26] = 1;
		}
		if (flags.hasOption7()) {
			data[30] = 1;
		}
		if (flags.hasOption8()) {
			data[34] = 1;
		}
		if (flags.hasOption9()) {
			data[38] = 1;
		}
		if (flags.hasOption10()) {
			data[42] = 1;
		}
		if (flags.hasOption11()) {
			data[46] = 1;
		}
		if (flags.hasOption12()) {
			data[50] = 1;
		}
		if (flags.hasOption13()) {
			data[54] = 1;
		}
		if (flags.hasOption14()) {
			data[58] = 1;
		}
		if (flags.hasOption15()) {
			data[62] = 1;
		}
	}

}
