package app.render;

/**
 * A hyperlink to write: its relationship name, mode 2 when it has a location, and its target.
 */
class WriteRequest {
    String name;
    int mode;
    LinkTarget target;
}
