package app.render;

/** 
 * Record of type 661 holding a string.
 */
class EncodedStringRecord extends BaseRecord {
    /**
     * The buffer holds 4 bytes ahead of two bytes per character.
     */
    EncodedStringRecord(String text) {
        recordType = 661;
        data = new byte[4 + 2 * text.length()];
        BiffStrings.writeString(data, 0, text);
    }
}
