package app.render;

/**
 * An entry record (404) of a method or container node.
 */
class EntryNode extends BaseInfo {
    int tagIndex;
    byte kind;
    boolean isLong;
    boolean isDouble;
    byte[] value;
    int offset;
    int size;
    short flags;
    String text;
}
