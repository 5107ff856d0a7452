package app.render;

/**
 * Record with a fixed size of 4.
 */
class ZeroRecord extends FixedRecord {

	ZeroRecord() {
	}

	@Override
	int size() {
		// The size is always 4.
		return 4;
	}
}
