/*
 * Builds record type 513 from an Element2. Byte 0 holds the four show flags as bits 1, 2, 4 and 8.
 * Any text is written from offset 2, with the array grown by two bytes per character.
 */
package app.render;

class FormatFlagsRecord extends BaseRecord {
    
    FormatFlagsRecord(Element2 options) {
        recordType = 513;
        data = new byte[options.getText() == null ? 6 : 6 + options.getText().length() * 2];
        byte flags = 0;
        if (options.showsFirstColumn())
            flags |= 0x1;
        if (options.showsLastColumn())
            flags |= 0x2;
        if (options.showsRowStripes())
            flags |= 0x4;
        if (options.showsColumnStripes())
            flags |= 0x8;
        data[0] = flags;
        if (options.getText() != null) {
            BiffStrings.writeString(data, 2, options.getText());
        }
    }
}
