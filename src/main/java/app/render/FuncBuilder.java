package app.render;

/**
 * Makes the call nodes of a formula.
 */
class FuncBuilder {

    static Element3 create(FunctionInfo function, Element3[] args, CompileContext context) {
        return new FunctionCall(function, null, args, 0x40);
    }

    /**
     * A call read with the given token, kept in that token's class.
     */
    static Element3 create(FunctionInfo function, Element3[] args, byte token) {
        return new FunctionCall(function, null, args, token & 0x60);
    }

    /**
     * A call whose 4-byte variable-argument token is kept as it was read.
     */
    static Element3 createRaw(byte[] data, int start, int length, Element3[] args) {
        byte[] token = new byte[length];
        System.arraycopy(data, start, token, 0, length);
        return new FunctionCall(null, token, args, token[0] & 0x60);
    }
}
