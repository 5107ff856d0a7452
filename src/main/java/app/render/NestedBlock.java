package app.render;

/**
 * A nested block (505 ... 506) of a code or annotation node.
 */
class NestedBlock {
    int major;
    int minor;
}
