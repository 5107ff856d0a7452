package app.render;

import java.util.HashMap;

/**
 * A style node: its line type and its properties by number (2 is the colour).
 */
class Node {
    Node parent;
    int lineType;
    HashMap properties = new HashMap();

    Node() {
    }

    Node(Node parent) {
        this.parent = parent;
    }

    int getType() {
        return 0;
    }

    void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * Takes the other node's line type and properties over this node's.
     */
    void mergeFrom(Node node, CopyOptions options) {
        this.lineType = node.lineType;
        this.properties.putAll(node.properties);
    }
}
