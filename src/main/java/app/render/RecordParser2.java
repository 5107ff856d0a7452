/*
 * Holds one parse method taking a byte array, two ints and a target.
 */
package app.render;

class RecordParser2 {
	int parse(byte bs[], int i, int i1, ParseTarget target) {
		throw null;
	}
}
