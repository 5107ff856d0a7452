/*
 * Packs a token's text into a type 2116 record starting at byte 4.
 */
package app.render;

class StringRecord extends BaseRecord {
	StringRecord(StringToken token) {
		this.recordType = 2116;
		this.data = new byte[4 + 4 + token.text.length() * 2];
		BiffStrings.writeString(this.data, 4, token.text);
	}
}
