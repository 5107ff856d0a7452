package app.render;

/**
 * The outline of a part's settings: what it refers to and what that reference resolved to.
 */
class OutlineNode {
    DocumentSettings owner;
    Object reference;
    Object target;

    OutlineNode(DocumentSettings owner) {
        this.owner = owner;
    }

    void copyFrom(OutlineNode source, CopyOptions options) {
        this.reference = source.reference;
        this.target = source.target;
    }
}
