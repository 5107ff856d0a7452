package app.render;

/**
 * Reads the constant of record 62: its text as a string at offset.
 */
class ConstantDecoder {
    static DecodedConstant decode(byte[] data, int offset, ClassContext context) {
        DecodedConstant constant = new DecodedConstant();
        constant.text = BiffStrings.readUnicodeString(data, offset);
        return constant;
    }
}
