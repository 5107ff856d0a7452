package app.render;

/** Record of type 355 carrying a single string. */
class TextRecord3 extends BaseRecord
{
    TextRecord3(String text)
    {
        this.recordType = 355;
        // Two bytes per character plus a 4-byte prefix: "ab" needs 8 bytes.
        this.data = new byte[text.length() * 2 + 4];
        BiffStrings.writeString(this.data, 0, text);
    }
}
