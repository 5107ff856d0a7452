package app.render;

/**
 * Makes the reference and name operands of a formula.
 */
class TokenFactory {

    static Element3 fromArea(AreaRef ref) {
        return new RefNode(ref, null);
    }

    /**
     * A reference that writes extra data of its own after the tokens.
     */
    static Element3 fromRawArea(TokenBytes extra, AreaRef ref) {
        return new RefNode(ref, extra);
    }

    /**
     * A 3-D reference error (token 60) that keeps the sheet index the bytes hold.
     */
    static Element3 fromBytes(TokenBytes sheet) {
        return new RefNode(new AreaRef((byte) 60, sheet.toShort(), 0, 0, 0, 0, true, true, true, true), null);
    }

    static Element3 fromNameIndex(int index) {
        return new NameNode(null, index);
    }

    static Element3 fromExternalName(TokenBytes sheet, int index) {
        return new NameNode(sheet, index);
    }

    /**
     * The sheet index of a name in another book's scope, or null.
     */
    static TokenBytes toBytes(Element3 node) {
        if (node instanceof NameNode) {
            return ((NameNode) node).sheet;
        }
        return null;
    }
}
