package app.render;

/**
 * Makes operands that are copied as they were read.
 */
class RefFactory {

    static Element3 create(byte[] data, int start, int length) {
        return createSplit(data, start, length, start, 0);
    }

    /**
     * An operand of tokenLength token bytes and extraLength bytes of extra data.
     */
    static Element3 createSplit(byte[] data, int tokenStart, int tokenLength, int extraStart, int extraLength) {
        byte[] token = new byte[tokenLength];
        System.arraycopy(data, tokenStart, token, 0, tokenLength);
        byte[] extra = new byte[extraLength];
        System.arraycopy(data, extraStart, extra, 0, extraLength);
        return new RawOperand(token, extra);
    }
}
