/*
 * Builds a type-2136 record holding a text string after an eight-byte header.
 */
package app.render;

class TextRecord extends Base {
	TextRecord() {
		super();
		setType(2136);
	}

	void setText(String text) {
		// Two bytes per character plus eight header bytes, so "abc" gives 14.
		setLength((short) (text.length() * 2 + 8));

		data = new byte[getLength()];
		data[0] = 0x58;
		data[1] = 0x08;
		data[2] = 0x12;
		// The cast keeps only the low eight bits of the length.
		data[6] = (byte) text.length();
		data[7] = 1;

		byte[] str = TextCodec.getInstance().encode(text);
		System.arraycopy(str, 0, data, 8, str.length);
	}
}
