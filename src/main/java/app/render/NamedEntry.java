package app.render;

/**
 * A named item with an id of at most 14 bytes and a 2-byte code.
 */
class NamedEntry {
    String name;
    byte[] id;
    int code;
}
