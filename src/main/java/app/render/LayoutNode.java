package app.render;

/**
 * A node laid out for a style, made in a document or a package, at a depth or with a tag.
 */
class LayoutNode {
    DocumentHandle document;
    ConstantPool pool;
    StyleBase style;
    int tag;

    LayoutNode(DocumentHandle document, StyleBase style, int tag) {
        this.document = document;
        this.style = style;
        this.tag = tag;
    }

    LayoutNode(ConstantPool pool, StyleBase style, int tag) {
        this.pool = pool;
        this.style = style;
        this.tag = tag;
    }

    /**
     * Where a node was made, its style and its tag stay its own, so nothing is copied here.
     */
    void copyFrom(LayoutNode source, CopyOptions options) {
    }
}
