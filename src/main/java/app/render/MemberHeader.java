package app.render;

/**
 * The 14 bytes every member record starts with: length, index, kind, four flag bits and count.
 */
class MemberHeader {
    int length;
    int index;
    short kind;
    boolean hidden;
    boolean locked;
    boolean readonly;
    boolean deleted;
    short count;

    void attach(BaseInfo node) {
        node.header = this;
    }
}
