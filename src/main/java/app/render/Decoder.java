package app.render;

/**
 * Maps the codes records store to the values the model keeps. The model keeps the format's own
 * codes, so each code maps to itself.
 */
class Decoder {
    static int decodeIndex(int code) {
        return code;
    }

    static int decodeMode(int code) {
        return code;
    }

    static int decodeScale(int code) {
        return code;
    }

    static int decodePattern(int code) {
        return code;
    }

    static int decodeKind(int code) {
        return code;
    }

    static int decodeType(int code) {
        return code;
    }

    static int decodeAlign(int code) {
        return code;
    }

    static int decodeWrap(int code) {
        return code;
    }

    static int decodeRotation(int code) {
        return code;
    }

    /**
     * The subtotal bit of an item type: types 2 to 14 are bits 1 to 13, as RecordList.write
     * writes bit i back as type i+1.
     */
    static int toError(byte code) {
        return (code & 255) - 1;
    }

    static int toDate(int code) {
        return code;
    }

    static int toTime(int code) {
        return code;
    }

    static int toKind(int code) {
        return code;
    }

    static int fromByte(int code) {
        return code;
    }

    static int toNodeType(int code) {
        return code;
    }

    static int toElementType(int code) {
        return code;
    }

    /**
     * Gives a rule the type and template codes of its record. The parameter code and the flag
     * byte at 28 of the body are read by the callers (as scale and hidden); the body does not
     * start at 0 for every caller, so no byte of data is read here.
     */
    static void applyFlags(byte[] data, int type, int template, int param, ShapeObject rule) {
        rule.setType(type);
        rule.setTemplate(template);
    }
}
